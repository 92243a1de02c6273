package com.renvoto.patient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

import com.renvoto.patient.utils.SPUtils;
import com.renvoto.patient.view.ProtractorView;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * The rule the photo protractor rests on: a stroke from A to the vertex B, then a turn to C,
 * measures the angle ABC; dragging a point afterwards measures again.
 */
public class ProtractorAngleTest extends AppTest {

    private ProtractorView view;
    private int angle = -1;

    @Before
    public void showAPhoto() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        File photo = new File(app.getFilesDir(), "knee.jpg");
        ImageIO.write(new BufferedImage(400, 600, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        // ProtractorHistoryActivity stores the picked photo's path under "path".
        SPUtils.put(app, "path", photo.getPath());
        view = new ProtractorView(app);
        view.setAngellistener(a -> angle = a);
        view.measure(View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 500, 800);
    }

    private void touch(int action, float x, float y) {
        view.onTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    private void draw() {
        view.draw(new Canvas(Bitmap.createBitmap(500, 800, Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void theAngleIsMeasuredAtTheVertex() {
        view.setStartOnDraw(true);
        touch(MotionEvent.ACTION_DOWN, 100, 100);
        touch(MotionEvent.ACTION_MOVE, 200, 200);
        touch(MotionEvent.ACTION_MOVE, 300, 300);
        // Straight on: only the first arm has been drawn.
        draw();
        assertEquals(-1, angle);
        touch(MotionEvent.ACTION_MOVE, 400, 200);
        touch(MotionEvent.ACTION_UP, 400, 200);
        draw();
        assertTrue(view.isDrawLineOnce());
        assertEquals(90, angle);

        // Dragging C towards the line over B narrows the angle to 45 degrees.
        touch(MotionEvent.ACTION_DOWN, 400, 200);
        touch(MotionEvent.ACTION_MOVE, 300, 100);
        touch(MotionEvent.ACTION_UP, 300, 100);
        draw();
        assertEquals(45, angle);

        view.clearBitmap();
        assertEquals(0, angle);
        assertFalse(view.isDrawLineOnce());
    }
}
