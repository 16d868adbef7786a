// Stand-in for the colour picker library, which is not served: a dialog with a grid of colour
// swatches in the set number of columns and the added buttons under it. Tapping a swatch selects
// it and reports it; a button is handed the current selection; cancelling reports onCancel().
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class ColorPickerDialog extends Dialog {
    private static final int[] COLORS = {Color.WHITE, Color.LTGRAY, Color.RED, Color.rgb(255, 152, 0),
            Color.YELLOW, Color.GREEN, Color.CYAN, Color.rgb(64, 128, 255), Color.rgb(156, 39, 176),
            Color.MAGENTA};
    private final List<String> buttonTexts = new ArrayList<>();
    private final List<ButtonListener> buttonListeners = new ArrayList<>();
    private ColorListener colorListener;
    private boolean roundButtons;
    private int columns = 5;
    private int selectedPosition;

    public interface ColorListener {
        void onColorChosen(int position, int color);

        void onCancel();
    }

    public interface ButtonListener {
        void onClick(View button, int position, int color);
    }

    public ColorPickerDialog(Context context) {
        super(context);
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (colorListener != null) {
                    colorListener.onCancel();
                }
            }
        });
    }

    public ColorPickerDialog setColorListener(ColorListener listener) {
        colorListener = listener;
        return this;
    }

    public ColorPickerDialog addButton(String text, ButtonListener listener) {
        buttonTexts.add(text);
        buttonListeners.add(listener);
        return this;
    }

    public ColorPickerDialog setRoundButtons(boolean round) {
        roundButtons = round;
        return this;
    }

    public ColorPickerDialog setColumns(int columns) {
        this.columns = columns;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Context context = getContext();
        int size = (int) (48 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout row = null;
        for (int i = 0; i < COLORS.length; i++) {
            if (i % columns == 0) {
                row = new LinearLayout(context);
                root.addView(row);
            }
            GradientDrawable swatchShape = new GradientDrawable();
            swatchShape.setShape(roundButtons ? GradientDrawable.OVAL : GradientDrawable.RECTANGLE);
            swatchShape.setColor(COLORS[i]);
            View swatch = new View(context);
            swatch.setBackground(swatchShape);
            final int position = i;
            swatch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectedPosition = position;
                    if (colorListener != null) {
                        colorListener.onColorChosen(position, COLORS[position]);
                    }
                }
            });
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMargins(size / 8, size / 8, size / 8, size / 8);
            row.addView(swatch, params);
        }
        LinearLayout buttons = new LinearLayout(context);
        for (int i = 0; i < buttonTexts.size(); i++) {
            Button button = new Button(context);
            button.setText(buttonTexts.get(i));
            final ButtonListener listener = buttonListeners.get(i);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onClick(view, selectedPosition, COLORS[selectedPosition]);
                }
            });
            buttons.addView(button);
        }
        root.addView(buttons);
        setContentView(root);
    }
}
