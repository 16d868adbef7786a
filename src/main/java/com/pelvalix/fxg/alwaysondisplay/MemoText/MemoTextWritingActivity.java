/*
 * Lets the user set the memo shown on the display: whether it is on, its text and its size, each
 * read from and written to an AppPrefs store. onCreate loads the stored text, size and on/off
 * state, paints the toggle, and wires each panel's row and its arrow button to one toggle method,
 * so two collapsible panels open and close from either. Opening a panel calls showMemoEditor or
 * setupSizeControl, which bind that panel's apply and cancel handlers again on each opening. Apply
 * writes the panel's value to the store and collapses the panel, while cancel only collapses it.
 * The two open flags must stay in step with each panel's visibility and arrow image.
 */
package com.pelvalix.fxg.alwaysondisplay.MemoText;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.pelvalix.fxg.alwaysondisplay.R;

import unnamed.AppPrefs;
import unnamed.AdRequestParams;

public class MemoTextWritingActivity extends Activity
{
    AppPrefs memoStore ;
    RelativeLayout applyLayout ;
    RelativeLayout sizePanel;
    RelativeLayout sizeRow ;
    RelativeLayout textPanel ;
    RelativeLayout textRow;
    Button memoButton ;
    Button sizeButton ;
    Button textButton ;

    TextView sizeLabel ;
    TextView memoText ;
    /**
     * These mirror whether each panel is expanded. The toggle methods branch on them, and every
     * way of closing a panel (toggle, apply or cancel) sets its flag back to false, so the next
     * tap opens it again.
     */
    boolean sizePanelOpen = false ;
    boolean textPanelOpen = false;

    /**
     * This is the size that apply saves. It starts at 30, but onCreate replaces it with the stored
     * size, and the seek bar listener then replaces it with the bar's raw progress, which runs
     * from 0 to 100.
     */
    int sizeProgress = 30 ;
    SeekBar sizeSeekBar ;
    TextView percentageText ;
    public int sizeValue;
    private Window window;

    @Override
    @SuppressLint("WrongConstant")
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Both window calls come before setContentView, because Android rejects a window feature
        // request once content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.memotext_content);

        final AdView adView = (AdView) findViewById(R.id.adView);
        adView.loadAd(new AdRequestParams.Builder().build());

        memoText = (TextView) findViewById(R.id.txt_memos);
        sizeLabel = (TextView) findViewById(R.id.txt_bright_seekbar);

        memoStore = new AppPrefs(MemoTextWritingActivity.this);
        // The label shows the stored memo straight away, before either panel is opened.
        memoText.setText(memoStore.getMemoText());

        memoButton = (Button) findViewById(R.id.btn_memo);
        sizeButton = (Button) findViewById(R.id.btn_brightness);

        sizePanel = (RelativeLayout) findViewById(R.id.rel_brightness);
        textRow = (RelativeLayout) findViewById(R.id.rel_Text);
        sizeRow = (RelativeLayout) findViewById(R.id.rel_size);
        applyLayout = (RelativeLayout) findViewById(R.id.rel_apply);

        textButton = (Button) findViewById(R.id.btn_charg_opt);
        textPanel = (RelativeLayout) findViewById(R.id.rel_charg_opt);

        sizeProgress = memoStore.getMemoSize();

        // The toggle image starts from the stored flag, so it agrees with what the click handler
        // will flip.
        if (memoStore.isMemoEnabled() == true)
        {
            memoButton.setBackgroundResource(R.drawable.toggle_on);
        }
        else
        {
            memoButton.setBackgroundResource(R.drawable.toggle_off);
        }

        sizeLabel.setText("Size Control");

        memoButton.setOnClickListener(new View.OnClickListener() {

            // The stored flag is read again on every click rather than cached, so the image and
            // the store always flip together, from on to off or from off to on.
            public void onClick(View v)
            {
                if (memoStore.isMemoEnabled() == true)
                {
                    memoButton.setBackgroundResource(R.drawable.toggle_off);
                    memoStore.setMemoEnabled(false);
                }
                else
                {
                    memoButton.setBackgroundResource(R.drawable.toggle_on);
                    memoStore.setMemoEnabled(true);
                }
            }
        });

        applyLayout.setVisibility(View.VISIBLE);
        // The row and its arrow button share one action, so a tap on either toggles the same panel
        // and the same flag.
        sizeRow.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                toggleSizePanel();
            }
        });

        sizeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                toggleSizePanel();
            }
        });

        textRow.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                toggleTextPanel();
            }
        });

        textButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                toggleTextPanel();
            }
        });
    }

    /**
     * Closing hides the panel and shows the down arrow. Opening shows it with the up arrow and
     * then binds the editor's buttons.
     */
    public void toggleTextPanel()
    {
        if (textPanelOpen)
        {
            textPanel.setVisibility(View.GONE);
            textButton.setBackgroundResource(R.drawable.down);
            textPanelOpen = false;
        }
        else
        {
            textPanel.setVisibility(View.VISIBLE);
            textButton.setBackgroundResource(R.drawable.up);
            textPanelOpen = true ;

            // setOnClickListener keeps only the latest listener, so opening the panel many times
            // does not stack apply or cancel handlers.
            showMemoEditor();
        }
    }
    public void toggleSizePanel()
    {
        if (sizePanelOpen)
        {
            sizePanel.setVisibility(View.GONE);
            sizeButton.setBackgroundResource(R.drawable.down);
            sizePanelOpen = false;
        }
        else
        {
            sizePanel.setVisibility(View.VISIBLE);
            sizeButton.setBackgroundResource(R.drawable.up);
            sizePanelOpen = true ;

            // The bar is reset to the stored size on every opening, so a drag that was cancelled
            // earlier is not shown again.
            setupSizeControl();
        }
    }
    /**
     * Finds the editor, apply and cancel views in the content layout and binds the two buttons.
     * The edit field's text is not set here, so it keeps whatever it last held.
     */
    public void showMemoEditor()
    {
        final EditText memoEdit = (EditText) findViewById(R.id.edt_memo);
        Button cancelButton  = (Button) findViewById(R.id.btn_memo_cancel);
        Button applyButton  = (Button) findViewById(R.id.btn_memo_apply);

        applyButton .setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                // Both branches store the text and then refresh the label from the store. An empty
                // field stores an empty string, which clears the memo.
                if (memoEdit.getText().length() == 0)
                {
                    memoStore.setMemoText("");
                    memoText.setText(memoStore.getMemoText());
                }
                else
                {
                    memoStore.setMemoText(memoEdit.getText().toString());
                    memoText.setText(memoStore.getMemoText());
                }
                // Apply closes the panel exactly as toggleTextPanel does, so textPanelOpen stays
                // in step and the next tap reopens the panel.
                textPanel.setVisibility(View.GONE);
                textButton.setBackgroundResource(R.drawable.down);
                textPanelOpen = false ;
            }
        });
        // Cancel leaves both the stored memo and the label unchanged.
        cancelButton.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                textPanel.setVisibility(View.GONE);
                textButton.setBackgroundResource(R.drawable.down);
                textPanelOpen = false;
            }
        });
    }
    /**
     * The bar runs from 0 to 100 and starts at the stored size, and its label reads, for example,
     * "45 %".
     */
    public void setupSizeControl()
    {
        // setup the size control
        Button applyButton   = (Button) findViewById(R.id.btn_upd_dok);
        Button cancelButton  = (Button) findViewById(R.id.btn_upd_dcancel);


        sizeSeekBar   = (SeekBar) findViewById(R.id.seekBar);
        sizeSeekBar. setMax(100);
        sizeSeekBar.setProgress(memoStore.getMemoSize());

        percentageText     = (TextView) findViewById(R.id.txtPercentage);
        percentageText.setText(memoStore.getMemoSize() + " %");

        window = getWindow();
        // A key step of 1 lets a D-pad or keyboard move the size by one percent at a time.
        sizeSeekBar.setKeyProgressIncrement(1);

        // The listener is attached after setProgress. On the first opening the initial value fires
        // no callback, and sizeProgress keeps the value loaded in onCreate.
        sizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
        {
            public void onStopTrackingTouch(SeekBar seekBar)
            {
            }

            public void onStartTrackingTouch(SeekBar seekBar)
            {
            }

            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
            {

                // sizeValue has a floor of 20: progress 5 gives 20, progress 45 gives 45.
                // Only the raw progress is shown and saved.
                if (progress <= 20)
                {
                    sizeValue = 20;
                }
                else
                {
                    sizeValue = progress;
                }

                sizeProgress = progress ;
                percentageText.setText(sizeProgress + " %");
            }
        });

        // Cancel hides the panel without saving. The next opening sets the bar back to the stored
        // size, and the listener carries that value into sizeProgress.
        cancelButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                sizePanel.setVisibility(View.GONE);
                sizeButton.setBackgroundResource(R.drawable.down);
                sizePanelOpen = false;
            }
        });
        applyButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {

                // This saves the last progress the listener reported. If the bar was not moved
                // after the first opening, it saves the value onCreate loaded.
                memoStore.setMemoSize(sizeProgress);
                sizePanel.setVisibility(View.GONE);
                sizeButton.setBackgroundResource(R.drawable.down);
                sizePanelOpen = false;

            }
        });
    }
    /**
     * This defers to the default back handling, which finishes the activity. Values in an open
     * panel that were not applied are not saved.
     */
    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
    }
}
