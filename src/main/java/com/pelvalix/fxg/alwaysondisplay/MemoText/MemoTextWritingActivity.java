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

/**
 * Settings screen for the memo. It switches the memo on or off, edits its text and sets its size
 * through two collapsible panels, and each panel has its own open flag.
 */
public class MemoTextWritingActivity extends Activity
{
    AppPrefs memoStore ;
    RelativeLayout applyLayout ;
    RelativeLayout brightnessLayout;
    RelativeLayout sizeLayout ;
    RelativeLayout chargOptLayout ;
    RelativeLayout textLayout;
    Button memoButton ;
    Button brightnessButton ;
    Button chargOptButton ;

    TextView brightnessLabel ;
    TextView memoText ;
    /**
     * Each flag mirrors its panel's visibility. Every path that hides a panel also clears the flag
     * and resets the arrow icon, so the next toggle opens the panel instead of "closing" one that
     * is already hidden.
     */
    boolean brightnessPanelOpen = false ;
    boolean chargPanelOpen = false;

    /**
     * Carries the seek bar value from its change listener to Apply. onCreate fills it from the
     * stored memo size, so Apply without dragging writes the same size back.
     */
    int brightnessProgress = 30 ;
    SeekBar brightnessSeekBar ;
    TextView percentageText ;
    public int brightnessValue;
    private android.view.Window window;

    @Override
    @SuppressLint("WrongConstant")
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.memotext_content);

        final AdView adView = (AdView) findViewById(R.id.adView);
        adView.loadAd(new AdRequestParams.Builder().build());

        memoText = (TextView) findViewById(R.id.txt_memos);
        brightnessLabel = (TextView) findViewById(R.id.txt_bright_seekbar);

        memoStore = new AppPrefs(MemoTextWritingActivity.this);
        memoText.setText(memoStore.getMemoText());

        memoButton = (Button) findViewById(R.id.btn_memo);
        brightnessButton = (Button) findViewById(R.id.btn_brightness);

        brightnessLayout = (RelativeLayout) findViewById(R.id.rel_brightness);
        textLayout = (RelativeLayout) findViewById(R.id.rel_Text);
        sizeLayout = (RelativeLayout) findViewById(R.id.rel_size);
        applyLayout = (RelativeLayout) findViewById(R.id.rel_apply);

        chargOptButton = (Button) findViewById(R.id.btn_charg_opt);
        chargOptLayout = (RelativeLayout) findViewById(R.id.rel_charg_opt);

        brightnessProgress = memoStore.getMemoSize();

        if (memoStore.isMemoEnabled() == true)
        {
            memoButton.setBackgroundResource(R.drawable.toggle_on);
        }
        else
        {
            memoButton.setBackgroundResource(R.drawable.toggle_off);
        }

        // The label says Size because this panel's seek bar sets the memo size, whatever the field
        // names say.
        brightnessLabel.setText("Size Control");

        memoButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v)
            {
                // The toggle reads the stored flag rather than the button's look, so the icon and
                // the setting stay in step.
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
        // The row and the arrow button open the same panel, so either can be tapped.
        sizeLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                toggleBrightnessPanel();
            }
        });

        brightnessButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                toggleBrightnessPanel();
            }
        });

        textLayout.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                toggleChargOptPanel();
            }
        });

        chargOptButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                toggleChargOptPanel();
            }
        });
    }

    public void toggleChargOptPanel()
    {
        if (chargPanelOpen)
        {
            chargOptLayout.setVisibility(View.GONE);
            chargOptButton.setBackgroundResource(R.drawable.down);
            chargPanelOpen = false;
        }
        else
        {
            chargOptLayout.setVisibility(View.VISIBLE);
            chargOptButton.setBackgroundResource(R.drawable.up);
            chargPanelOpen = true ;

            // The editor's handlers are bound again on each opening. setOnClickListener replaces
            // the previous listener, so handlers do not pile up.
            showMemoEditor();
        }
    }
    public void toggleBrightnessPanel()
    {
        if (brightnessPanelOpen)
        {
            brightnessLayout.setVisibility(View.GONE);
            brightnessButton.setBackgroundResource(R.drawable.down);
            brightnessPanelOpen = false;
        }
        else
        {
            brightnessLayout.setVisibility(View.VISIBLE);
            brightnessButton.setBackgroundResource(R.drawable.up);
            brightnessPanelOpen = true ;

            setupBrightnessControl();
        }
    }
    public void showMemoEditor()
    {
        final EditText memoEdit = (EditText) findViewById(R.id.edt_memo);
        Button cancelButton  = (Button) findViewById(R.id.btn_memo_cancel);
        Button applyButton  = (Button) findViewById(R.id.btn_memo_apply);

        applyButton .setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                // An empty field stores an empty string, which clears the memo. The label is then
                // reloaded from the store, so it shows exactly what was saved.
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
                chargOptLayout.setVisibility(View.GONE);
                chargOptButton.setBackgroundResource(R.drawable.down);
                chargPanelOpen = false ;
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                chargOptLayout.setVisibility(View.GONE);
                chargOptButton.setBackgroundResource(R.drawable.down);
                chargPanelOpen = false;
            }
        });
    }
    public void setupBrightnessControl()
    {
        // setup the brightness control
        Button applyButton   = (Button) findViewById(R.id.btn_upd_dok);
        Button cancelButton  = (Button) findViewById(R.id.btn_upd_dcancel);


        brightnessSeekBar   = (SeekBar) findViewById(R.id.seekBar);
        // The range is 0 to 100 and starts at the stored size, so the bar and the percent text
        // agree when the panel opens.
        brightnessSeekBar. setMax(100);
        brightnessSeekBar.setProgress(memoStore.getMemoSize());

        percentageText     = (TextView) findViewById(R.id.txtPercentage);
        percentageText.setText(memoStore.getMemoSize() + " %");

        window = getWindow();
        brightnessSeekBar.setKeyProgressIncrement(1);

        // The listener is attached after setProgress. On the first opening the initial value fires
        // no callback, and brightnessProgress keeps the value loaded in onCreate.
        brightnessSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
        {
            public void onStopTrackingTouch(SeekBar seekBar)
            {
            }

            public void onStartTrackingTouch(SeekBar seekBar)
            {
            }

            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
            {

                // brightnessValue has a floor of 20: progress 5 gives 20, progress 45 gives 45.
                // Only the raw progress is shown and saved.
                if (progress <= 20)
                {
                    brightnessValue = 20;
                }
                else
                {
                    brightnessValue = progress;
                }

                brightnessProgress = progress ;
                percentageText.setText(brightnessProgress + " %");
            }
        });

        // Cancel hides the panel without saving. The next opening sets the bar back to the stored
        // size, and the listener carries that value into brightnessProgress.
        cancelButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                brightnessLayout.setVisibility(View.GONE);
                brightnessButton.setBackgroundResource(R.drawable.down);
                brightnessPanelOpen = false;
            }
        });
        applyButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {

                // Only Apply persists the size.
                memoStore.setMemoSize(brightnessProgress);
                brightnessLayout.setVisibility(View.GONE);
                brightnessButton.setBackgroundResource(R.drawable.down);
                brightnessPanelOpen = false;

            }
        });
    }
    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
    }
}
