/*
 * Confirmation dialog for deleting the account, built on BaseDialog. initViews picks the title,
 * body and agree-button texts from type: 0 gives the first wording and any other value gives the
 * second. Both buttons dismiss the dialog. Only the agree button then calls onClickListen, and
 * only if a listener has been set.
 */
package app.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.solvetix.clear.people.R;

/**
 * Account deletion confirm: type 0 asks first, type 1 is the last confirmation. Agreeing calls
 * onClickListen, cancelling only closes.
 */
public class UnRegistAccountDialog extends BaseDialog {

    /**
     * Read only in initViews, so changing it after the dialog is first created leaves the texts
     * unchanged.
     */
    public int type;

    public onClickListen onClickListen;

    public interface onClickListen {
        void onClickAgree();
    }

    public UnRegistAccountDialog(Context context, int type) {
        super(context);
        this.type = type;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_unregist_account;
    }

    @Override
    public void initViews() {
        ((TextView) findViewById(R.id.tv_unregist_title)).setText(type == 0 ? "注销账号" : "再次确认");
        ((TextView) findViewById(R.id.tv_unregist_content)).setText(type == 0
                ? "注销后您的使用记录将被清除，确定要注销账号吗？"
                : "注销后无法恢复，确认注销？");
        ((TextView) findViewById(R.id.tv_unregist_agree)).setText(type == 0 ? "确定" : "确认注销");
        ((TextView) findViewById(R.id.tv_unregist_cancel)).setText("取消");
        findViewById(R.id.tv_unregist_agree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismiss runs before the callback, so a listener that shows another dialog does
                // so after this one has started to close.
                dismiss();
                if (onClickListen != null) onClickListen.onClickAgree();
            }
        });
        findViewById(R.id.tv_unregist_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
