// Stand-in for the PIN lock screen fragment of PFLockScreen (not served by any registry): a page with a
// subtitle, a numeric PIN field and an OK button. In verify mode it compares the entry with the PIN set through
// setPin and tells verifyListener whether it matched; otherwise it hands the new PIN to setupListener. Fingerprint
// entry is not offered.
package app.pin;

import android.os.Bundle;
import android.text.InputType;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.state.ConfigState;

public class PinFragment extends Fragment {

    /**
     * Receives the PIN entered in setup mode.
     */
    public interface OnCodeCreatedListener {
        void onCodeCreated(String code);
    }

    /**
     * Receives the outcome of a PIN entry in verify mode.
     */
    public interface OnLoginListener {
        void onCodeInputSuccessful();

        void onPinLoginFailed();
    }

    public ConfigState config;
    public OnCodeCreatedListener setupListener;
    public OnLoginListener verifyListener;
    public String pin = "";

    public EditText codeField;

    public void setConfig(ConfigState config) {
        this.config = config;
    }

    public void setPin(String pin) {
        this.pin = pin != null ? pin : "";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        int padding = (int) (24 * getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);

        TextView subtitle = new TextView(getContext());
        subtitle.setGravity(Gravity.CENTER);
        if (config != null && config.subtitle != null) {
            subtitle.setText(config.subtitle);
        }
        layout.addView(subtitle);

        codeField = new EditText(getContext());
        codeField.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        codeField.setGravity(Gravity.CENTER);
        layout.addView(codeField);

        Button ok = new Button(getContext());
        ok.setText(config != null && config.okText != null ? config.okText : "OK");
        ok.setEnabled(config == null || config.confirmEnabled);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        layout.addView(ok);
        return layout;
    }

    /**
     * Checks or hands on the entered code. An empty entry does nothing.
     */
    public void submit() {
        String code = codeField.getText().toString();
        if (code.isEmpty()) {
            return;
        }
        if (config == null || config.verifyMode) {
            if (code.equals(pin)) {
                if (verifyListener != null) {
                    verifyListener.onCodeInputSuccessful();
                }
            } else {
                if (config != null && config.clearOnError) {
                    codeField.setText("");
                }
                if (config != null && config.errorText != null) {
                    codeField.setError(config.errorText);
                }
                if (verifyListener != null) {
                    verifyListener.onPinLoginFailed();
                }
            }
        } else if (setupListener != null) {
            setupListener.onCodeCreated(code);
        }
    }
}
