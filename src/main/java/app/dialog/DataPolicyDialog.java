package app.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;

import app.epg.AppHelper;
import app.listeners.ButtonClickListener;
import de.zenrotec.dreamepg.R;


/**
 * Shows the data policy text. When required is false, it also offers a purchase option.
 */
public class DataPolicyDialog extends BaseDialogFragment
{
    public boolean required = true;

    public DataPolicyDialog()
    {
        super(0);
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState)
    {
        // Get the layout inflater
        LayoutInflater inflater = LayoutInflater.from(findActivity());

        View inflatedView = inflater.inflate(R.layout.dialog_dataprivacy, null);

        WebView webView = inflatedView.findViewById(R.id.privacy_content);
        try
        {
            // Black on white styling is passed in so the policy text keeps the same colours
            // whatever the app theme is.
            String dataText = AppHelper.getInstance(findActivity()).loadLicenseHtml(findActivity(), "background-color:#ffffff;color:#000000", required);
            webView.loadDataWithBaseURL(null, dataText,
                    "text/html", "utf-8", null);
        }
        catch (IllegalStateException e)
        {
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(findActivity())
                .setTitle(R.string.dialog_dataprivacy_title)
                .setView(inflatedView)
                .setCancelable(true);
        // Accept and decline are shown while consent is pending, and always when the dialog is not
        // required. Otherwise only OK is shown.
        if (!AppHelper.getInstance(findActivity()).isDataPolicyAccepted(findActivity()) || !required)
        {
            // Add action buttons
            builder.setPositiveButton(R.string.data_policy_accept, new ConsentClickListener(this, 0))
                    .setNegativeButton(R.string.data_policy_decline, new ErrorDialogListener(this));
            if (!required)
                builder.setNeutralButton(R.string.data_policy_purchase, new ConsentClickListener(this, 1));
        }
        else
        {
            builder.setPositiveButton(R.string.ok, new ButtonClickListener(9));
        }
        Dialog dialog = builder.create();

        // This overrides the builder's setCancelable(true), so touching outside cannot dismiss the
        // dialog and one of its buttons must be used.
        dialog.setCancelable(false);

        dialog.setOnKeyListener(new BackKeyListener());

        return dialog;
    }

}
