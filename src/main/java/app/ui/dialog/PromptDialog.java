/*
 * Dimmed prompt dialog with a close icon and one action button whose label depends on style: 1
 * shows "go to settings", anything else "got it". The action button notifies an optional listener
 * and then closes; the close icon and taps outside only close.
 */
package app.ui.dialog;

import android.animation.AnimatorSet;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvetix.clear.people.R;

public class PromptDialog extends BaseDialog {

    public int style;

    public PromptDialog(Context context,int style) {
        super(context);
        this.style = style;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_prompt;
    }

    @Override
    public void initViews() {
        setCanceledOnTouchOutside(true);
        ((TextView)findViewById(R.id.tv_bz)).setText(style == 1?"去设置":"知道了");
        ((ImageView)findViewById(R.id.iv_close)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        ((TextView)findViewById(R.id.tv_bz)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before dismiss, so its handler sees the dialog still showing;
                // with no listener set, the tap just closes.
                if (listener != null) listener.onBzClick();
                dismiss();
            }
        });
    }

    @Override
    public float getDimAmount() {
        return 0.8f;
    }

    @Override
    public AnimatorSet getShowAnimator() {
        // No show or dismiss animator is supplied by this dialog.
        return null;
    }

    @Override
    public AnimatorSet getDismissAnimator() {
        return null;
    }

    /**
     * Assigned by the caller after construction; it must be set before the button is tapped to
     * receive the click.
     */
    public ClickListener listener;

    public interface ClickListener{
        void onBzClick();
    }
}
