package lib.app.core.common.ui;

import android.opengl.GLES10;
import android.opengl.GLSurfaceView;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Draws the mile ring of the membership card: a grey ring for the current stage and, over it from
 * the top clockwise, the miles earned since the stage base. Each frame moves the drawn miles
 * (animatedMile) on by animationStep until they reach progressMile; a negative animatedMile means
 * nothing is drawn yet. The stage span runs from stageBaseMile to the next stage (20000, 50000,
 * 100000, then every further 100000). radius is the ring's inner radius in pixels, known once the
 * surface has a size.
 */
public class PieChartRenderer implements GLSurfaceView.Renderer {

    private static final int SEGMENTS = 120;
    private static final float RING_WIDTH = 0.12f;

    public long animatedMile = -1;
    public long stageBaseMile;
    public long progressMile;
    public int animationStep = 1;
    public int radius;

    private float outerRadius;

    /** Miles from stageBaseMile to the next stage's base. */
    public long getStageSpan() {
        long next;
        if (stageBaseMile < 20000L) {
            next = 20000L;
        } else if (stageBaseMile < 50000L) {
            next = 50000L;
        } else if (stageBaseMile < 100000L) {
            next = 100000L;
        } else {
            next = stageBaseMile + 100000L;
        }
        return next - stageBaseMile;
    }

    /** Degrees of the ring drawn now. */
    public float getSweepAngle() {
        return sweepOf(Math.max(animatedMile, 0));
    }

    /** Degrees of the ring once the animation has reached progressMile. */
    public float getProgressSweepAngle() {
        return sweepOf(progressMile);
    }

    private float sweepOf(long mile) {
        return Math.min(360f, 360f * Math.max(mile, 0) / getStageSpan());
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        GLES10.glClearColor(0f, 0f, 0f, 0f);
        GLES10.glEnableClientState(GLES10.GL_VERTEX_ARRAY);
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        GLES10.glViewport(0, 0, width, height);
        GLES10.glMatrixMode(GLES10.GL_PROJECTION);
        GLES10.glLoadIdentity();
        GLES10.glOrthof(-width / 2f, width / 2f, -height / 2f, height / 2f, -1f, 1f);
        GLES10.glMatrixMode(GLES10.GL_MODELVIEW);
        outerRadius = Math.min(width, height) / 2f * 0.9f;
        radius = (int) (outerRadius * (1f - RING_WIDTH));
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        if (animatedMile != progressMile) {
            animatedMile = Math.min(progressMile, Math.max(animatedMile, 0) + animationStep);
        }
        GLES10.glClear(GLES10.GL_COLOR_BUFFER_BIT);
        if (animatedMile < 0 || outerRadius <= 0) {
            return;
        }
        GLES10.glColor4f(0.87f, 0.87f, 0.87f, 1f);
        drawArc(360f);
        GLES10.glColor4f(0.5f, 0f, 0.1f, 1f);
        drawArc(getSweepAngle());
    }

    /** The ring from the top, clockwise, over sweep degrees, as a triangle strip. */
    private void drawArc(float sweep) {
        int steps = Math.max(1, (int) (SEGMENTS * sweep / 360f));
        FloatBuffer vertices = ByteBuffer.allocateDirect((steps + 1) * 4 * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        for (int i = 0; i <= steps; i++) {
            double angle = Math.toRadians(90.0 - sweep * i / steps);
            float cos = (float) Math.cos(angle);
            float sin = (float) Math.sin(angle);
            vertices.put(outerRadius * cos).put(outerRadius * sin).put(radius * cos).put(radius * sin);
        }
        vertices.position(0);
        GLES10.glVertexPointer(2, GLES10.GL_FLOAT, 0, vertices);
        GLES10.glDrawArrays(GLES10.GL_TRIANGLE_STRIP, 0, (steps + 1) * 2);
    }
}
