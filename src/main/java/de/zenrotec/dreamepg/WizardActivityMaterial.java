/*
 * Drives the first-run setup wizard as a sequence of material-intro slides. onCreate uses intent
 * extras to choose a PageGroup of SetupPages, then wraps each page in a SlideFragment and a
 * PageSlide in the adapter. Once a fragment reports its view through a property change,
 * showCurrentSlide binds the page content to it. The static currentSlide index ties the PageGroup
 * items and adapter items together, and nextSlide and previousSlide move through them. Other
 * classes reach the activity through a static weak reference. Finishing runs either a data update
 * through the background service or a setup task behind a progress dialog.
 */
package de.zenrotec.dreamepg;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import app.dialog.ProgressUpdateDialog;
import app.epg.AppHelper;
import app.base.BaseFragment;
import app.handlers.SystemClockHasher;
import app.page.SetupPage;
import app.setup.PageGroup;
import app.ui5.BaseNavigationActivity;
import app.ui5.SettingsStore;
import app.ui5.WizardButtonUpdater;
import app.ui5.WizardPageListener;
import app.ui5.WizardStateListener;
import adapters.BackgroundTask;
import adapters.ClickHandler;
import listeners.LabelLongClickListener;
import slides.PageSlide;
import slides.PageSlideBuilder;
import slides.SlideFragment;
import slideshow.SlideActivity;

import com.heinrichreimersoftware.materialintro.view.FadeableViewPager;

import java.util.Objects;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class WizardActivityMaterial extends SlideActivity implements PropertyChangeListener
{
	/**
	 * Read from the ProfileID extra, with -1 when the extra is absent. When there are no extras at
	 * all it keeps its earlier value.
	 */
	public static int profileId = -1;

	/**
	 * Both this and newProfileFlag mirror the NewProfile extra, and both are reset to false when
	 * there are no extras.
	 */
	public static boolean newProfile = false;

	/**
	 * Set in onCreate; getInstance returns null before that or once the activity has been
	 * collected.
	 */
	public static WeakReference instance = null;

	public static boolean newProfileFlag = false;

	/**
	 * Indexes both slideSet items and introAdapter items, so both lists have to stay in the same
	 * order. It is static and reset to 0 in each onCreate.
	 */
	public static int currentSlide = 0;

	public static PageGroup slideSet;

	public static WizardActivityMaterial getInstance()
	{
		return instance != null ? (WizardActivityMaterial) instance.get() : null;
	}

	public Class getBackgroundServiceClass()
	{
		return BackgroundServicePlayer.class;
	}

	public PageGroup createDefaultSlide()
	{
		PageGroup slide;

		// Legacy devices get page group 4 and others group 3; subclasses override this with their
		// own groups.
		if (AppHelper.getInstance(this).isLegacyDevice())
			slide = new PageGroup(4);
		else
			slide = new PageGroup(3);

		return slide;
	}

	public PageGroup createNewProfileSlide()
	{
		PageGroup slide = new PageGroup(5);
		return slide;
	}

	public PageGroup createStreamSlide()
	{
		PageGroup slide = new PageGroup(6);
		return slide;
	}

	public final void hideKeyboard()
	{
		try
		{
			View view = getCurrentFocus();

			if (view != null)
			{
				InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
			}
		}
		catch (Exception ex)
		{

		}
	}

	public boolean isProfileMode()
	{
		if (getIntent() != null && getIntent().getExtras() != null)
			return getIntent().getExtras().getBoolean("ProfileMode", false);
		else
			return false;
	}

	public final void nextSlide()
	{
		// The forward flag is set on the current slide before the move. The backward flag is reset
		// on whichever slide currentSlide names after goToPage returns.
		getSlide(currentSlide).forward = true;
		goToPage(pager.getCurrentItem() + 1);
		getSlide(currentSlide).backward = false;
	}

	public void startDataUpdate()
	{
		AppHelper.log("Start data update", false, false, false);

		// AUTO_UPDATE and NO_MOVIES_UPDATE are passed as the string "true", while
		// UPDATE_PICONS_FIRSTBQ is a boolean. The wizard then opens the main activity and finishes
		// itself.
		Intent intent = new Intent(getApplicationContext(), getBackgroundServiceClass());
		intent.putExtra("AUTO_UPDATE", "true");
		intent.putExtra("NO_MOVIES_UPDATE", "true");
		intent.putExtra("UPDATE_PICONS_FIRSTBQ", false);

		AppHelper.getInstance(this).startServiceCompat(this, intent);

		startActivity(new Intent(this, getMainActivityClass()));

		finish();
	}

	/**
	 * With a null view, the cached view for the content class is used. If there is none, nothing
	 * is bound. The WizardStateListener is added once.
	 */
	public final void showCurrentSlide(View view1)
	{
		View view;
		// The cache lookup uses the content's class name, the same tag given to each PageSlide in
		// onCreate.
		SetupPage slide = (SetupPage) slideSet.getItems().get(currentSlide);

		if (view1 == null)
			if (SlideFragment.cachedViews.get((((SetupPage) slideSet.getItems().get(currentSlide)).getContent().getClass().toString())) != null)
				view = (View) SlideFragment.cachedViews.get((((SetupPage) slideSet.getItems().get(currentSlide)).getContent().getClass().toString()));
			else
				view = view1;
		else
			view = view1;

		if (view != null && slide.getContent() != null)
			slide.getContent().bindView(view);

		// A title is shown only when the page allows it; 0 means no title.
		titleRes = slide.titleVisible ? slide.titleRes : 0;
		updateButtons();

		navState = 2;
		iconRes = slide.iconRes;
		updateButtons();

		nextButton.setVisibility(View.VISIBLE);
		// buttonMode is set to 1 just before the check, so the next icon is the one applied.
		buttonMode = 1;

		nextButton.setOnLongClickListener(new LabelLongClickListener(R.string.menu_wizard_next_label));

		if (buttonMode == 2)
			nextButton.setImageResource(R.drawable.ic_wizard_done);
		else
			nextButton.setImageResource(R.drawable.ic_wizard_next);

		updateLabels();

		clockHasher = new SystemClockHasher();
		final WizardStateListener listener = new WizardStateListener();

		// A new listener object is made on every call but added only while the list is empty.
		if (stateListeners.isEmpty())
			stateListeners.add(listener);
	}

	@Override
	public final void attachBaseContext(Context newBase)
	{
		super.attachBaseContext(AppHelper.updateLanguage(newBase));
	}

	@Override
	public final PageSlide getSlide(final int position)
	{
		// A negative position falls back to the first slide, while a position past the end throws
		// IndexOutOfBoundsException.
		if (position >= 0)
			return (PageSlide) introAdapter.items.get(position);
		else
			return (PageSlide) introAdapter.items.get(0);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		Objects.toString(data);

		// Request code 3 with a returned Uri opens the import/export dialog through the static
		// instance.
		if (requestCode == 3 && resultCode == Activity.RESULT_OK)
		{
			if (data != null)
			{
				Uri uri = data.getData();

				if (uri != null)
					AppHelper.getInstance(getInstance()).showImportExportDialog(getInstance(), false, uri, getMainActivityClass());
			}
		}
	}

	@Override
	public void onCreate(final Bundle savedInstanceState)
	{
		// These are static, so values left by an earlier wizard are reset before the base activity
		// sets up.
		currentSlide = 0;

		instance = new WeakReference<>(this);

		FINISHED_SELECTOR = false;

		super.onCreate(savedInstanceState);

		int navigationBarColor = AppHelper.getInstance(this).getColor2(R.attr.default_background);
		try
		{
			getWindow().setNavigationBarColor(navigationBarColor);
		}
		catch (Exception e)
		{
		}

		// Registers this activity for the WIZARD_* and other property events; onDestroy removes it
		// again.
		AppHelper.getInstance(this).addListener(this);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
			AppHelper.getInstance(this).createNotificationChannels(this);

		boolean profileMode = isProfileMode();

		if (getIntent() != null && getIntent().getExtras() != null)
		{
			newProfileFlag = getIntent().getExtras().getBoolean("NewProfile", false);
			newProfile = newProfileFlag;
			profileId = getIntent().getExtras().getInt("ProfileID", -1);
		}
		else
		{
			newProfileFlag = false;
			newProfile = false;
		}

		// Mode precedence is StreamMode, then FTPMode, then PiconMode, then profile mode, then the
		// default group. FTPMode edits the given profile; PiconMode shows the picon page alone.
		if (getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().getBoolean("StreamMode", false))
		{
			slideSet = createStreamSlide();
		}
		else
			if (getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().getBoolean("FTPMode", false))
			{
				slideSet = createNewProfileSlide();
			}
			else
				if (getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().getBoolean("PiconMode", false))
				{
					// Picon mode switches off movie content updates before showing its own page
					// group 8.
					SettingsStore.getInstance(this).setBoolean("DATAUPDATE_CONTENT_MOVIES", false);

					slideSet = new PageGroup(8);
				}
				else
					if (profileMode)
					{
						slideSet = createNewProfileSlide();
					}
					else
					{
						slideSet = createDefaultSlide();
					}

		if (savedInstanceState != null)
		{
			try
			{
				// Page selections saved under "model" are restored after the group is chosen, and
				// restore errors are ignored.
				slideSet.restoreSelections(savedInstanceState.getBundle("model"));
			}
			catch (Exception e)
			{
			}
		}

		pager.addOnPageChangeListener(new WizardPageListener(this));
		ArrayList items = introAdapter.items;
		// The adapter list is cleared so a recreated activity does not keep slides from a previous
		// run.
		if (!items.isEmpty())
			items.clear();

		for (final SetupPage slide : (ArrayList<SetupPage>) slideSet.getItems())
		{
			PageSlideBuilder information = new PageSlideBuilder();
			information.forwardEnabled = true;
			information.backwardEnabled = true;
			information.tag = null;
			information.titleRes = 0;
			information.clickHandler = null;
			information.background = R.color.materialColorPrimaryDark;

			information.titleRes = slide.titleRes;
			// The builder defaults above are overwritten, so every slide starts with forward and
			// backward navigation disabled.
			information.forwardEnabled = false;
			information.backwardEnabled = false;

			information.clickHandler = new ClickHandler(slide, 21);

			// The content class name is the tag that propertyChange compares, and it is also the
			// key to the cached view.
			information.tag = slide.getContent().getClass().toString();

			BaseFragment fragment = slide.getContent();

			int count = slide.getContent().getLayoutRes();
			String tag = fragment.getClass().toString();

			final SlideFragment simpleFragment = new SlideFragment();

			Bundle mBundleArguments = new Bundle();

			// The layout and theme are passed under the material-intro SimpleFragment argument
			// keys, and "name" carries the tag.
			mBundleArguments.putInt("com.heinrichreimersoftware.materialintro.SimpleFragment.ARGUMENT_LAYOUT_RES", count);
			mBundleArguments.putInt("com.heinrichreimersoftware.materialintro.SimpleFragment.ARGUMENT_THEME_RES", R.style.Theme_Intro);
			mBundleArguments.putString("name", tag);
			simpleFragment.setArguments(mBundleArguments);

			information.fragment = simpleFragment;

			final PageSlide _slide = new PageSlide(information);
			ArrayList adapterItems = introAdapter.items;
			// The contains check keeps a slide from being added twice, and the adapter is notified
			// only after a successful add.
			if (!adapterItems.contains(_slide) && adapterItems.add(_slide))
				introAdapter.notifyDataSetChanged();

			// Links the page content back to its slide so the content can reach its own PageSlide.
			slide.getContent().page = _slide;
		}
	}

	@Override
	public final void onDestroy()
	{
		AppHelper.getInstance(this).removeChangeListener(this);

		// Clears the shared initialized flag as the wizard goes away.
		AppHelper.initialized = false;
		super.onDestroy();
	}

	@Override
	public final void onResume()
	{
		super.onResume();

		final SetupPage slide = (SetupPage) slideSet.getItems().get(currentSlide);

		View view = null;
		// The fragment view is null if the fragment has not been created yet, and then nothing is
		// bound.
		view = getSlide(currentSlide).fragment.getView();

		if (view != null && slide.getContent() != null)
			slide.getContent().bindView(view);
	}

	@Override
	public final void disableSwipe()
	{
		FadeableViewPager pager = (FadeableViewPager) findViewById(R.id.pager);
		if (pager != null)
		{
			pager.setSwipeLeftEnabled(false);
			pager.setSwipeRightEnabled(false);
		}
	}

	@Override
	public void propertyChange(PropertyChangeEvent event)
	{
		if ("WIZARD_FRAGMENT_CREATED".equals(event.getPropertyName()))
		{
			int index = 0;

			// One WIZARD_FRAGMENT_CREATED event can call showCurrentSlide up to three times: for
			// slide 0, for a matching fragment, and for a matching index and tag.
			if (currentSlide == 0)
				showCurrentSlide(getSlide(0).fragment.getView());

			if (event.getNewValue().equals(getSlide(currentSlide).fragment))
				showCurrentSlide(getSlide(currentSlide).fragment.getView());

			for (final PageSlide slide : (ArrayList<PageSlide>) introAdapter.items)
			{
				// The new value is cast to SlideFragment, so this branch expects only fragments
				// from this wizard.
				if (index == currentSlide && slide.tag.equals(((SlideFragment) event.getNewValue()).tag))
				{
					showCurrentSlide(slide.fragment.getView());
				}
				index++;
			}
		}

		if ("WIZARD_CHANGE_BUTTON_TITLE".equals(event.getPropertyName()))
		{
			// Button updates are posted to the UI thread; the last argument selects title (0),
			// state (1) or visibility (2).
			runOnUiThread(new WizardButtonUpdater(this, event, 0));
		}

		if ("WIZARD_CHANGE_BUTTON_STATE".equals(event.getPropertyName()))
		{
			runOnUiThread(new WizardButtonUpdater(this, event, 1));
		}

		if ("WIZARD_CHANGE_BUTTON_VISIBILITY".equals(event.getPropertyName()))
		{
			runOnUiThread(new WizardButtonUpdater(this, event, 2));
		}
	}

	@Override
	public final boolean previousSlide()
	{
		boolean bBackground = false;
		try
		{
			getSlide(currentSlide).backward = true;

			hideKeyboard();

			final SetupPage slide = (SetupPage) slideSet.getItems().get(currentSlide);

			// A page that moved the wizard itself answers false, and the wizard stays there.
			if (slide.getContent() != null && !slide.getContent().onBack())
				return false;

			currentSlide--;

			// Keeps the index from going below the first slide.
			if (currentSlide < 0)
				currentSlide = 0;

			bBackground = goToPage(pager.getCurrentItem() - 1);

			getSlide(currentSlide).forward = false;
		}
		catch (Exception ex)
		{
			AppHelper.logException("Exception in previousSlide", ex);
		}

		// Returns false if the page refused or an exception was logged; otherwise it returns
		// goToPage's result.
		return bBackground;
	}

	public void runSetup()
	{
		try
		{
			ProgressUpdateDialog progressDialog = new ProgressUpdateDialog(this, R.style.Theme_DreamEPG_Dialog_Light);

			progressDialog.setTitle(getString(R.string.dialog_wait_title));
			progressDialog.setMessage(getString(R.string.premium_setup));
			progressDialog.setIndeterminate(false);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progressDialog.setCanceledOnTouchOutside(false);
			// The dialog can't be dismissed by the user; BackgroundTask 18 is handed the dialog to
			// report progress.
			progressDialog.setCancelable(false);

			progressDialog.show();

			new BackgroundTask(this, this, progressDialog, 18).executeOnExecutor(AppHelper.getInstance(this).getThreadPool(0), new String[0]);

			AppHelper.getInstance(this);
			// Notification permission is requested only when it is currently denied; any exception
			// in setup is ignored.
			if (checkSelfPermission("android.permission.POST_NOTIFICATIONS") == PackageManager.PERMISSION_DENIED)
			{
				String[] permissions = {"android.permission.POST_NOTIFICATIONS"};
				requestPermissions(permissions, 0);
			}
		}
		catch (Exception ex)
		{
		}

		AppHelper.initialized = false;
	}

	public Class getMainActivityClass()
	{
		return MainActivityPlayer.class;
	}
}
