package cc.shinichi.library;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Plain stand-in for the image-preview library cc.shinichi.library (not served): a builder that
 * stores the values it is given; start() opens no viewer and only records the request, readable
 * through the getLast* methods.
 */
public class ImagePreview {

    private static final ImagePreview instance = new ImagePreview();

    private Context context;
    private int index;
    private List<String> imageList = new ArrayList<>();

    private Context lastContext;
    private int lastIndex;
    private List<String> lastImageList = Collections.emptyList();

    public static ImagePreview getInstance() {
        return instance;
    }

    public ImagePreview setContext(Context context) {
        this.context = context;
        return this;
    }

    public ImagePreview setIndex(int index) {
        this.index = index;
        return this;
    }

    public ImagePreview setImageList(List<String> imageList) {
        this.imageList = imageList != null ? new ArrayList<>(imageList) : new ArrayList<String>();
        return this;
    }

    /**
     * A single picture: the list becomes just that image, shown first.
     */
    public ImagePreview setImage(String image) {
        this.imageList = new ArrayList<>(Collections.singletonList(image));
        this.index = 0;
        return this;
    }

    /**
     * Records the request and resets the builder for the next one.
     */
    public void start() {
        lastContext = context;
        lastIndex = index;
        lastImageList = Collections.unmodifiableList(imageList);
        context = null;
        index = 0;
        imageList = new ArrayList<>();
    }

    public Context getLastContext() {
        return lastContext;
    }

    public int getLastIndex() {
        return lastIndex;
    }

    public List<String> getLastImageList() {
        return lastImageList;
    }
}
