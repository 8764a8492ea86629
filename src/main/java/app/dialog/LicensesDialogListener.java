package app.dialog;

import de.zenrotec.dreamepg.R;

import android.app.Activity;
import android.content.DialogInterface;

import bouquet.BouquetDialog;
import de.psdev.licensesdialog.LicensesDialog;
import de.psdev.licensesdialog.licenses.ApacheSoftwareLicense20;
import de.psdev.licensesdialog.licenses.BSD3ClauseLicense;
import de.psdev.licensesdialog.licenses.GnuLesserGeneralPublicLicense21;
import de.psdev.licensesdialog.licenses.MITLicense;
import de.psdev.licensesdialog.model.Notice;
import de.psdev.licensesdialog.model.Notices;
import app.ui5.BaseNavigationActivity;

public final class LicensesDialogListener implements DialogInterface.OnClickListener {
    /**
     * 0 selects the bouquet dialog; every other value leads to the licenses screen.
     */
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
                // The type check guards the bouquet dialog, which is built from the About dialog's
                // activity with false as its second argument; with any other activity the button
                // simply closes the About dialog.
                if (aboutDialog.findActivity() instanceof BaseNavigationActivity) {
                    Activity activity = aboutDialog.findActivity();
                    new BouquetDialog(activity).createDialog(aboutDialog.findActivity(), false).show();
                    return;
                }
                return;
            default:
                Notices notices = new Notices();
                notices.addNotice(new Notice("Apache Commons Lang", "", "Copyright 2001-2016 The Apache Software Foundation", new ApacheSoftwareLicense20()));
                notices.addNotice(new Notice("Apache Commons Net", "", "Copyright 2001-2016 The Apache Software Foundation", new ApacheSoftwareLicense20()));
                notices.addNotice(new Notice("ViewPagerIndicator", "", "Copyright (C) 2011 Alex Sample Copyright (C) 2011 Blake Sample", new ApacheSoftwareLicense20()));
                notices.addNotice(new Notice("material-intro", "", "Copyright 2016 Chris Sample", new ApacheSoftwareLicense20()));
                notices.addNotice(new Notice("FloatingActionButton", "", "Copyright 2015 Dana Sample", new ApacheSoftwareLicense20()));
                notices.addNotice(new Notice("MemorizingTrustManager", "", "Copyright (c) 2010 Eli Sample <eli@mail.example>", new MITLicense()));
                notices.addNotice(new Notice("libVLC", "https://wiki.videolan.org/LibVLC/", "Copyright © 2016 VLC authors, VideoLAN and VideoLabs", new GnuLesserGeneralPublicLicense21()));
                notices.addNotice(new Notice("FFmpeg", "https://www.ffmpeg.org/", "", new GnuLesserGeneralPublicLicense21()));
                notices.addNotice(new Notice("opus", "https://www.opus-codec.org/", "", new BSD3ClauseLicense()));
                notices.addNotice(new Notice("mpeg123", "http://www.mpg123.de/", "", new GnuLesserGeneralPublicLicense21()));
                notices.addNotice(new Notice("Standout", "", "Copyright 2012 by Frank Sample", new MITLicense()));
                notices.addNotice(new Notice("TapTargetView", "", "Copyright 2016 Keepsafe Software Inc.", new ApacheSoftwareLicense20()));
                notices.addNotice(new Notice("ParallaxScroll", "", "Copyright (c) 2014 Gina Sample", new MITLicense()));
                notices.addNotice(new Notice("JCraft JSch", "", "", new BSD3ClauseLicense()));
                notices.addNotice(new Notice("MPAndroidChart", "", "Copyright 2016 Hugo Sample", new ApacheSoftwareLicense20()));
                notices.addNotice(new Notice("SimpleStorage", "", "Copyright © 2020-2022 Ivy Sample", new ApacheSoftwareLicense20()));
                notices.addNotice(new Notice("Spectrum", "", "Copyright (c) 2016 The Blue Alliance", new MITLicense()));
                notices.addNotice(new Notice("bare-bones-digest", "", "Copyright (c) 2015, 2016, 2017 Jon Sample", new MITLicense()));
                notices.addNotice(new Notice("AndroidTreeView", "", "Kim Sample", new ApacheSoftwareLicense20()));
                notices.addNotice(new Notice("Material Design Icons", "", "Google", new ApacheSoftwareLicense20()));
                notices.addNotice(new Notice("PFLockScreen-Android", "", "Copyright 2018 Lee Sample", new ApacheSoftwareLicense20()));
                // The title, close label and CSS all come from string resources, so the look of
                // the notice page is set by licenses_style. The builder below shows full license
                // texts rather than summaries.
                Activity context = aboutDialog.findActivity();
                String title = context.getString(R.string.licenses_title);
                String string = context.getString(R.string.licenses_close);
                String string2 = context.getString(R.string.licenses_style);
                // The licenses dialog library adds its own notice, builds the HTML and shows it in
                // a WebView dialog.
                new LicensesDialog.Builder(context)
                        .setTitle(title)
                        .setCloseText(string)
                        .setNotices(notices)
                        .setNoticesCssStyle(string2)
                        .setShowFullLicenseText(true)
                        .setIncludeOwnLicense(true)
                        .build()
                        .show();
                return;
        }
    }
}
