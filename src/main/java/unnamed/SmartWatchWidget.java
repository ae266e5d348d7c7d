/*
 * Renders a text-only sound-meter frame for a SmartWatch display on a black background. The
 * constructor reads the show_labels preference once and builds the paints. The clock and time
 * label paints are created only when labels are shown. Each showData call paints a new ARGB bitmap
 * with the clock, the elapsed time, the level with its unit, the average and the max. When
 * showLabels is set it also draws labels, then passes the bitmap to the inherited showBitmap.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Typeface;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextPaint;
import android.util.DisplayMetrics;

import eir.soundmeter.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Draws the current sound level, clock and statistics as a bitmap for a SmartWatch control.
 */
public final class SmartWatchWidget extends SoundMeterControl {

    private Bitmap bitmap;
    private Canvas canvas;
    private TextPaint valuePaint;
    private TextPaint clockPaint;
    private TextPaint timePaint;
    private TextPaint averagePaint;
    private TextPaint maxPaint;
    private Paint needlePaint;
    private Paint redPaint;
    private Paint amberPaint;
    private Paint shadePaint;
    private TextPaint averageLabelPaint;
    private TextPaint maxLabelPaint;
    private TextPaint unitPaint;
    private TextPaint clockLabelPaint;
    private TextPaint timeLabelPaint;
    private String text;

    /**
     * Acts as the default when the preference is absent. It is read only in the constructor, so a
     * changed preference takes effect only in a new instance.
     */
    private boolean showLabels = true;
    private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");

    public SmartWatchWidget(Context context, String hostAppPackageName, Handler handler) {
        super(context, hostAppPackageName, handler, "SW");
        width = getControlWidth(context);
        height = getControlHeight(context);

        showLabels = PreferenceManager.getDefaultSharedPreferences(this.context).getBoolean("show_labels", showLabels);

        valuePaint = new TextPaint();
        valuePaint.setTextSize(50);
        valuePaint.setTypeface(Typeface.DEFAULT_BOLD);
        valuePaint.setColor(Color.WHITE);
        valuePaint.setTextAlign(Align.RIGHT);
        // Right alignment makes the number end at x=90, where the left-aligned "dB" in unitPaint
        // begins.
        valuePaint.setAntiAlias(true);

        clockPaint = new TextPaint();
        clockPaint.setTextSize(20);
        clockPaint.setTypeface(Typeface.DEFAULT);
        clockPaint.setColor(Color.WHITE);
        clockPaint.setAntiAlias(true);

        timePaint = new TextPaint();
        timePaint.setTextSize(20);
        timePaint.setTypeface(Typeface.DEFAULT);
        timePaint.setColor(Color.YELLOW);
        timePaint.setAntiAlias(true);

        averagePaint = new TextPaint();
        averagePaint.setTextSize(20);
        averagePaint.setTypeface(Typeface.DEFAULT);
        averagePaint.setColor(Color.CYAN);
        averagePaint.setAntiAlias(true);

        maxPaint = new TextPaint();
        maxPaint.setTextSize(20);
        maxPaint.setTypeface(Typeface.DEFAULT);
        maxPaint.setColor(Color.RED);
        maxPaint.setTextAlign(Align.RIGHT);
        maxPaint.setAntiAlias(true);


        needlePaint = new Paint();
        needlePaint.setColor(Color.GREEN);
        needlePaint.setStrokeWidth(3);

        shadePaint = new Paint();
        shadePaint.setColor(0xaa00ff00);

        amberPaint = new Paint();
        amberPaint.setColor(0xffffa500);

        redPaint = new Paint();
        redPaint.setColor(0xffff0000);

        averageLabelPaint = new TextPaint();
        averageLabelPaint.setTextSize(12);
        averageLabelPaint.setTypeface(Typeface.DEFAULT);
        averageLabelPaint.setColor(Color.CYAN);
        averageLabelPaint.setAntiAlias(true);

        maxLabelPaint = new TextPaint();
        maxLabelPaint.setTextSize(12);
        maxLabelPaint.setTypeface(Typeface.DEFAULT);
        maxLabelPaint.setColor(Color.RED);
        maxLabelPaint.setTextAlign(Align.RIGHT);
        maxLabelPaint.setAntiAlias(true);

        unitPaint = new TextPaint();
        unitPaint.setTextSize(18);
        unitPaint.setTypeface(Typeface.DEFAULT_BOLD);
        unitPaint.setColor(Color.LTGRAY);
        unitPaint.setAntiAlias(true);

        // showLabels is set only at construction and showData checks it again before using these
        // paints, so they are never read while null.
        if (showLabels) {

            clockLabelPaint = new TextPaint();
            clockLabelPaint.setTextSize(12);
            clockLabelPaint.setTypeface(Typeface.DEFAULT);
            clockLabelPaint.setColor(Color.WHITE);
            clockLabelPaint.setAntiAlias(true);

            timeLabelPaint = new TextPaint();
            timeLabelPaint.setTextSize(12);
            timeLabelPaint.setTypeface(Typeface.DEFAULT);
            timeLabelPaint.setColor(Color.YELLOW);
            timeLabelPaint.setAntiAlias(true);

        }
    }

    /** width of control */
    public static int getControlWidth(Context context) {
        return context.getResources().getDimensionPixelSize(R.dimen.smart_watch_control_width);
    }

    /** height of control */
    public static int getControlHeight(Context context) {
        return context.getResources().getDimensionPixelSize(R.dimen.smart_watch_control_height);
    }

    @Override
    public final void showData(double level, double averageValue, double maxValue, String elapsedTime) {

        // A new bitmap is used per frame, and the black fill clears it, since ARGB_8888 starts
        // transparent.
        bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setDensity(DisplayMetrics.DENSITY_DEFAULT);

        canvas = new Canvas(bitmap);
        canvas.drawColor(Color.BLACK);

        text = timeFormat.format(new Date());
        canvas.drawText(text, 0, 20, clockPaint);

        text = elapsedTime;
        // The elapsed time is left-aligned from x=80, the same x used for its " time" label below.
        canvas.drawText(text, 80, 20, timePaint);

        if (level > 0) {
            text = String.format("%.0f", level);
            // The number and the "dB" share anchor x=90 on baseline 80. With opposite alignments,
            // they sit side by side.
            canvas.drawText(text, 90, 80, valuePaint);
            canvas.drawText("dB", 90, 80, unitPaint);
        } else {
            // A zero or negative level leaves the value area blank, but the average and max are
            // still drawn.
            canvas.drawText(" ", 125, 80, valuePaint);
        }

        text = String.format("%.1f", averageValue);
        canvas.drawText(text, 0, 125, averagePaint);
        // " dB" starts at the measured width of the average text, so its leading space separates
        // it from the left-aligned number.
        canvas.drawText(" dB", averagePaint.measureText(text), 125, averageLabelPaint);

        text = String.format("%.0f", maxValue);
        canvas.drawText(" dB", 128, 125, maxLabelPaint);
        // The max number ends where " dB" begins: x=128 minus the label's width, since the label
        // is right-aligned at 128.
        canvas.drawText(text, 128 - maxLabelPaint.measureText(" dB"), 125, maxPaint);

        if (showLabels) {
            canvas.drawText("clock", 10, 32, clockLabelPaint);

            canvas.drawText(" time", 80, 32, timeLabelPaint);

            canvas.drawText("average", 5, 105, averageLabelPaint);

            // maxLabelPaint is right-aligned, so "max" ends at x=128, above the max value.
            canvas.drawText("max", 128, 105, maxLabelPaint);
        }

        showBitmap(bitmap);
    }
}
