// Stand-in for me.wcy.lrcview.LrcView (the LrcView library, not served by a registry): a view that
// reads LRC text and shows the line for the current time, or a label when it holds no lines.
package me.wcy.lrcview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LrcView extends View {
    private static final Pattern TIME = Pattern.compile("\\[(\\d+):(\\d+)(?:[.:](\\d+))?]");

    private final ArrayList<Long> times = new ArrayList<>();
    private final ArrayList<String> lines = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String label = "";
    private int current = -1;

    public LrcView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics()));
    }

    /** Reads LRC text: each "[mm:ss.xx]" tag of a line puts the line's text at that time. */
    public void loadLrc(String lrcText) {
        // This stub parses the text at once on the caller's thread, so hasLrc is current on
        // return; the library reads it in the background.
        times.clear();
        lines.clear();
        current = -1;
        if (lrcText != null) {
            for (String line : lrcText.split("\\r?\\n")) {
                Matcher matcher = TIME.matcher(line);
                int end = 0;
                ArrayList<Long> lineTimes = new ArrayList<>();
                while (matcher.find() && matcher.start() == end) {
                    String fraction = matcher.group(3) == null ? "0" : matcher.group(3);
                    long millis = Long.parseLong((fraction + "00").substring(0, 3));
                    lineTimes.add(Long.parseLong(matcher.group(1)) * 60000 + Long.parseLong(matcher.group(2)) * 1000 + millis);
                    end = matcher.end();
                }
                for (Long time : lineTimes) {
                    int index = 0;
                    while (index < times.size() && times.get(index) <= time) {
                        index++;
                    }
                    times.add(index, time);
                    lines.add(index, line.substring(end).trim());
                }
            }
        }
        invalidate();
    }

    public boolean hasLrc() {
        return !lines.isEmpty();
    }

    public void setLabel(String label) {
        this.label = label;
        invalidate();
    }

    /** Shows the last line whose time has come at time (in milliseconds). */
    public void updateTime(long time) {
        int line = -1;
        while (line + 1 < times.size() && times.get(line + 1) <= time) {
            line++;
        }
        if (line != current) {
            current = line;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float x = getWidth() / 2f;
        float y = getHeight() / 2f;
        if (!hasLrc()) {
            canvas.drawText(label, x, y, paint);
            return;
        }
        float step = paint.getTextSize() * 2;
        for (int i = 0; i < lines.size(); i++) {
            paint.setAlpha(i == current ? 255 : 120);
            // Each line takes one row, with no wrapping and no scrolling animation, unlike the
            // library.
            canvas.drawText(lines.get(i), x, y + (i - Math.max(current, 0)) * step, paint);
        }
    }
}
