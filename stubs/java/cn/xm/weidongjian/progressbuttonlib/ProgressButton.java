// Stand-in for ProgressButton (cn.xm.weidongjian.progressbuttonlib): a Button that is dimmed and disabled while running.
package cn.xm.weidongjian.progressbuttonlib;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * start disables the button at 0.6 alpha; stop and animFinish re-enable it at full alpha.
 */
public class ProgressButton extends Button implements Animatable {
    private boolean running;

    public ProgressButton(Context context) {
        super(context);
    }

    public ProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void start() {
        running = true;
        setEnabled(false);
        setAlpha(0.6f);
    }

    @Override
    public void stop() {
        running = false;
        setEnabled(true);
        setAlpha(1f);
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    public void animFinish() {
        stop();
    }
}
