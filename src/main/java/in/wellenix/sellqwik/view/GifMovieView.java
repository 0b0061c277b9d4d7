/*
 * Plays the loader.gif asset as an endlessly looping animation. init decodes it once at
 * construction, only if the view is visible then, and keeps its size and duration. onMeasure
 * reports that size whatever the parent allows. Each onDraw picks the frame from the time since
 * the first draw, then calls invalidate, so another draw follows every frame.
 */
package in.wellenix.sellqwik.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

public class GifMovieView extends View {
    /**
     * Public, like movieStart, so callers can read or replace them; resetting movieStart to 0
     * restarts the loop on the next draw.
     */
    public Movie gifMovie;
    private int movieWidth, movieHeight;
    InputStream gifInputStream = null;
    public long movieStart;
    private long movieDuration;
    static boolean draw = false;
    public GifMovieView(Context context) {
        super(context);
        init(context);
    }

    public GifMovieView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public GifMovieView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public GifMovieView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context){
        setFocusable(true);
        // A view constructed hidden skips decoding, which leaves gifMovie null and the size 0x0,
        // so nothing is drawn.
        if(this.getVisibility()==View.VISIBLE){
            try {
                gifInputStream = context.getAssets().open("loader.gif");
                gifMovie = Movie.decodeStream(gifInputStream);
                gifInputStream.close();
                movieWidth = gifMovie.width();
                movieHeight = gifMovie.height();
                movieDuration = gifMovie.duration();
                Log.d("GIFMoview","Movie movieDuration"+ movieDuration);

            } catch (IOException e) {
                // On a read failure the fields keep their defaults, with the same effect as a
                // hidden view.
                e.printStackTrace();
            }

        }else {
            gifInputStream = null;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(movieWidth, movieHeight);
    }

    public int getMovieHeight() {
        return movieHeight;
    }
    public long getMovieDuration() {
        return movieDuration;
    }

    public int getMovieWidth() {
        return movieWidth;
    }
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // uptimeMillis stops during deep sleep, unlike wall-clock time.
        long now = SystemClock.uptimeMillis();
        if(movieStart==0){
           movieStart = now;
        }
        int dur =0;

        if(gifMovie!=null){
            dur = gifMovie.duration();
            // A GIF reporting zero duration is treated as 100 ms so the modulo below never divides
            // by zero.
            if (dur == 0) {
                dur = 100;
            }
            // Elapsed time wraps within one cycle: 2500 ms into a 1000 ms GIF shows the frame at
            // 500.
            int relTime = (int)((now - movieStart) % dur);
            if(relTime<dur){
                gifMovie.setTime(relTime);
                gifMovie.draw(canvas, 0,0);
                invalidate();
            }
        }

    }
}
