package fm.jiecao.jcvideoplayer_lib;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.bumptech.glide.Glide;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Stand-in for JCVideoPlayer of fm.jiecao.jcvideoplayer_lib, which isn't served (the served 4.x/5.x
 * releases have other signatures); written from the app's calls: setUp(url, thumb, title, context),
 * play() and the static releaseAllVideos(). A FrameLayout around android.widget.VideoView that plays
 * the URL it was set up with, either on play() or when the user taps the start button; every player
 * set up is remembered so that releaseAllVideos() can stop them all.
 */
public class JCVideoPlayer extends FrameLayout {

    private static final List<WeakReference<JCVideoPlayer>> PLAYERS = new ArrayList<>();

    private final VideoView videoView;
    private final ImageView thumbView;
    private final TextView titleView;
    private final TextView startButton;
    private String url;

    public JCVideoPlayer(Context context) {
        this(context, null);
    }

    public JCVideoPlayer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public JCVideoPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(Color.BLACK);

        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        MediaController controller = new MediaController(context);
        controller.setAnchorView(videoView);
        videoView.setMediaController(controller);
        videoView.setOnCompletionListener(mp -> showIdle());

        thumbView = new ImageView(context);
        thumbView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(thumbView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        titleView.setPadding(16, 16, 16, 16);
        addView(titleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));

        startButton = new TextView(context);
        startButton.setText("\u25B6");
        startButton.setTextColor(Color.WHITE);
        startButton.setTextSize(40);
        startButton.setOnClickListener(v -> play());
        addView(startButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    /**
     * Prepares the player for url: shows the thumbnail (when not empty) and the title, stops what
     * was playing. Playback starts with play() or the start button.
     */
    public void setUp(String url, String thumb, String title, Context context) {
        videoView.stopPlayback();
        this.url = url;
        titleView.setText(title);
        if (!TextUtils.isEmpty(thumb)) {
            Glide.with(context.getApplicationContext()).load(thumb).into(thumbView);
        } else {
            thumbView.setImageDrawable(null);
        }
        showIdle();
        register(this);
    }

    /** Starts playing the URL given to setUp; does nothing before setUp or with an empty URL. */
    public void play() {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        thumbView.setVisibility(View.GONE);
        startButton.setVisibility(View.GONE);
        videoView.setVideoURI(Uri.parse(url));
        videoView.start();
    }

    /** Stops every player that was set up and is still alive. */
    public static void releaseAllVideos() {
        synchronized (PLAYERS) {
            for (Iterator<WeakReference<JCVideoPlayer>> it = PLAYERS.iterator(); it.hasNext(); ) {
                JCVideoPlayer player = it.next().get();
                if (player == null) {
                    it.remove();
                } else {
                    player.videoView.stopPlayback();
                    player.showIdle();
                }
            }
        }
    }

    private void showIdle() {
        thumbView.setVisibility(View.VISIBLE);
        startButton.setVisibility(View.VISIBLE);
    }

    private static void register(JCVideoPlayer player) {
        synchronized (PLAYERS) {
            for (Iterator<WeakReference<JCVideoPlayer>> it = PLAYERS.iterator(); it.hasNext(); ) {
                JCVideoPlayer p = it.next().get();
                if (p == null) {
                    it.remove();
                } else if (p == player) {
                    return;
                }
            }
            PLAYERS.add(new WeakReference<>(player));
        }
    }
}
