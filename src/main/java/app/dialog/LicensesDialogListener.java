package app.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.webkit.WebView;

import androidx.appcompat.app.AlertDialog;

import bouquet.BouquetDialog;
import de.psdev.licensesdialog.model.Notice;
import de.psdev.licensesdialog.model.Notices;
import licenses.ButtonClickListener;
import licenses.DismissListener;
import licenses.LicenseDialogBuilder;
import licenses.NoticeRegistry;
import licenses.ShowListener;
import licensetext.LicenseTextProvider;
import app.ui5.BaseNavigationActivity;

/**
 * Click handler for the about dialog's negative and neutral buttons. Index 0 opens the bouquet
 * dialog; any other index builds and shows the licenses dialog.
 */
public final class LicensesDialogListener implements DialogInterface.OnClickListener {
    public final int index;

    public final AboutDialog dialog;

    public LicensesDialogListener(AboutDialog aboutDialog, int index) {
        this.index = index;
        this.dialog = aboutDialog;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        AboutDialog aboutDialog = this.dialog;
        switch (this.index) {
            case 0:
                // The bouquet dialog opens only when the host activity is a
                // BaseNavigationActivity; otherwise the click does nothing.
                if (aboutDialog.findActivity() instanceof BaseNavigationActivity) {
                    Activity activity = aboutDialog.findActivity();
                    new BouquetDialog(activity).createDialog(aboutDialog.findActivity(), false).show();
                    return;
                }
                return;
            default:
                Notices notices = new Notices();
                notices.addNotice(new Notice("Apache Commons Lang", "", "Copyright 2001-2016 The Apache Software Foundation", new LicenseTextProvider(0)));
                notices.addNotice(new Notice("Apache Commons Net", "", "Copyright 2001-2016 The Apache Software Foundation", new LicenseTextProvider(0)));
                notices.addNotice(new Notice("ViewPagerIndicator", "", "Copyright (C) 2011 Alex Sample Copyright (C) 2011 Blake Sample", new LicenseTextProvider(0)));
                notices.addNotice(new Notice("material-intro", "", "Copyright 2016 Chris Sample", new LicenseTextProvider(0)));
                notices.addNotice(new Notice("FloatingActionButton", "", "Copyright 2015 Dana Sample", new LicenseTextProvider(0)));
                notices.addNotice(new Notice("MemorizingTrustManager", "", "Copyright (c) 2010 Eli Sample <eli@mail.example>", new LicenseTextProvider(3)));
                notices.addNotice(new Notice("libVLC", "https://wiki.videolan.org/LibVLC/", "Copyright © 2016 VLC authors, VideoLAN and VideoLabs", new LicenseTextProvider(2)));
                notices.addNotice(new Notice("FFmpeg", "https://www.ffmpeg.org/", "", new LicenseTextProvider(2)));
                notices.addNotice(new Notice("opus", "https://www.opus-codec.org/", "", new LicenseTextProvider(1)));
                notices.addNotice(new Notice("mpeg123", "http://www.mpg123.de/", "", new LicenseTextProvider(2)));
                notices.addNotice(new Notice("Standout", "", "Copyright 2012 by Frank Sample", new LicenseTextProvider(3)));
                notices.addNotice(new Notice("TapTargetView", "", "Copyright 2016 Keepsafe Software Inc.", new LicenseTextProvider(0)));
                notices.addNotice(new Notice("ParallaxScroll", "", "Copyright (c) 2014 Gina Sample", new LicenseTextProvider(3)));
                notices.addNotice(new Notice("JCraft JSch", "", "", new LicenseTextProvider(4)));
                notices.addNotice(new Notice("MPAndroidChart", "", "Copyright 2016 Hugo Sample", new LicenseTextProvider(0)));
                notices.addNotice(new Notice("SimpleStorage", "", "Copyright © 2020-2022 Ivy Sample", new LicenseTextProvider(0)));
                notices.addNotice(new Notice("Spectrum", "", "Copyright (c) 2016 The Blue Alliance", new LicenseTextProvider(3)));
                notices.addNotice(new Notice("bare-bones-digest", "", "Copyright (c) 2015, 2016, 2017 Jon Sample", new LicenseTextProvider(3)));
                notices.addNotice(new Notice("AndroidTreeView", "", "Kim Sample", new LicenseTextProvider(0)));
                notices.addNotice(new Notice("Material Design Icons", "", "Google", new LicenseTextProvider(0)));
                notices.addNotice(new Notice("PFLockScreen-Android", "", "Copyright 2018 Lee Sample", new LicenseTextProvider(0)));
                Activity context = aboutDialog.findActivity();
                // These are, in order, the dialog title, the positive button label and the style
                // string handed to the builder.
                String title = context.getString(2131953517);
                String string = context.getString(2131953515);
                String string2 = context.getString(2131953516);
                Notice notice = NoticeRegistry.notice;
                String licensesText = null;
                try {
                    // NoticeRegistry.notice is added after all the entries above, inside the try,
                    // so a failure here is wrapped like a build failure.
                    notices.c.add(NoticeRegistry.notice);
                    LicenseDialogBuilder licenseDialogBuilder = new LicenseDialogBuilder(context);
                    licenseDialogBuilder.showFullLicenseText = true;
                    licenseDialogBuilder.notices = notices;
                    licenseDialogBuilder.style = string2;
                    // Any exception while building the HTML is rethrown unchecked, so the click
                    // fails rather than showing an empty dialog.
                    licensesText = licenseDialogBuilder.build();
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
                NoticeRegistry noticeRegistry = new NoticeRegistry();
                WebView webView = new WebView(context);
                // A null base URL means the HTML loads with no origin for relative links; the text
                // is declared as utf-8 HTML.
                webView.loadDataWithBaseURL(null, licensesText, "text/html", "utf-8", null);
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                // The WebView is the dialog's whole content, so long license text scrolls inside
                // it.
                builder.setTitle(title).setView(webView).setPositiveButton(string, new ButtonClickListener(0));
                AlertDialog dialog2 = builder.create();
                dialog2.setOnDismissListener(new DismissListener(noticeRegistry, 0));
                dialog2.setOnShowListener(new ShowListener());
                dialog2.show();
                return;
        }
    }
}
