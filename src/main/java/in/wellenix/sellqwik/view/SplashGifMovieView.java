/*
 * Draws a GIF Movie that plays once and then holds the last frame set. init decodes from the
 * gifInputStream field and records size and duration; any exception there is caught and printed,
 * leaving unset fields at zero. gifMovie is public, so it can also be assigned from outside.
 * onDraw draws whatever it holds on every frame and keeps requesting redraws while it is set.
 */
package in.wellenix.sellqwik.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import java.io.InputStream;

public class SplashGifMovieView extends View {
    public Movie gifMovie;

    private long movieDuration;
    private int movieWidth, movieHeight;
    InputStream gifInputStream = null;
    private long movieStart;

    public SplashGifMovieView(Context context) {
        super(context);
        init(context);
    }

    public SplashGifMovieView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SplashGifMovieView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public SplashGifMovieView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context){

        if(this.getVisibility()==View.VISIBLE){
            try {
                gifMovie = Movie.decodeStream(gifInputStream);
                movieWidth = gifMovie.width();
                movieHeight = gifMovie.height();
                movieDuration = gifMovie.duration();

            } catch (Exception ex) {
               ex.printStackTrace();
            }
        }else {
            gifInputStream = null;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The measured size ignores the parent's specs, and stays 0x0 unless init decoded a movie,
        // even if gifMovie is assigned later.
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

        // Wall-clock time, so a change of the system clock shifts the playback position.
        long now = System.currentTimeMillis();
        if(movieStart==0){
            Log.d("SplashGifView"," onDraw movie initialize");
            movieStart = now;
        }

        int relTime=0;
        Log.d("SplashGifView","onDraw ");
        if(gifMovie!=null) {
            int dur = gifMovie.duration();
            Log.d("SplashGifView","onDraw dur "+ dur);
            if (dur == 0) {
               dur = 100;
            }
            Log.d("SplashGifView","onDraw after if dur "+ dur);
            // Elapsed time wrapped into one cycle, with a zero duration already replaced by 100
            // ms.
            relTime = (int) ((now - movieStart) % dur);
            Log.d("SplashGifView","onDraw relTime "+ relTime);
            Log.d("SplashGifView","onDraw current-movieStart "+ (now-movieStart));
            Log.d("SplashGifView","onDraw gifMovie.duration() "+  (gifMovie.duration()));
            // The time is advanced only during the first cycle. With a 2000 ms GIF, a draw at 1900
            // ms sets frame 1900, and from 2000 ms on setTime is no longer called, so the last
            // frame set stays shown. The check uses the raw duration, so a zero-duration GIF never
            // gets setTime.
            if((now-movieStart)<gifMovie.duration()) {
                Log.d("SplashGifView","onDraw inside if ");
                gifMovie.setTime(relTime);
            }
            // Drawn and invalidated on every frame, even after playback stops, so the view keeps
            // redrawing while gifMovie is set.
            gifMovie.draw(canvas, 0, 0);
            invalidate();
        }

    }
}
