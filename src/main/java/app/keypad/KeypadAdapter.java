/*
 * Wires a remote-control keypad. The constructor pairs each on-screen ImageButton in the given
 * view with a KeyButton holding a label, a key code string and a view id. It sizes the buttons
 * from the screen height, attaches click and long-click listeners, and paints text labels into
 * bitmaps for the word and digit keys. A TV layout is detected by the presence of
 * telecommand_container and changes the height divisor and the widths. The "remotecontrol_fit"
 * setting forces explicit heights and FIT_CENTER scaling. The adapter then serves the wired
 * buttons themselves as its items and views.
 */
package app.keypad;

import de.zenrotec.dreamepg.R;

import app.remote.ButtonCodes;

import app.epg.AppHelper;

import app.epg2.RemoteCommandLongClickListener;

import app.dialog.ViewActionListener;

import app.iptv.model.KeyButton;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.core.content.res.ResourcesCompat;

import com.android.billingclient.api.Zb.gcQpmsJQoMKbbr;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;

import app.ui5.BaseNavigationActivity;
import app.ui5.SettingsStore;

public final class KeypadAdapter extends BaseAdapter {
   /**
    * Its transcoders list keeps KeyButtons in registration order, including one with view id 0
    * that is never wired to a view.
    */
   public final KeyModel model;
   /**
    * Holds only the ImageButtons that were actually found for a nonzero view id, in transcoders
    * order. Index i here can differ from index i in transcoders.
    */
   public final ArrayList buttons;

   public KeypadAdapter(final BaseNavigationActivity a, View v) {
      SettingsStore sp=SettingsStore.getInstance(a);

      boolean fit=sp.getBoolean2("remotecontrol_fit",false);
      // The TV layout is recognised only by whether this container view exists inside v.
      boolean TV=(v.findViewById(R.id.telecommand_container)!=null);

      int h=AppHelper.getInstance(a).getScreenHeight();
      int buttonHeight=0;
      if (TV){
         // h/7 is integer division, so the value is already whole and the scale and rounding leave
         // it unchanged. Example with h=1080: 154, minus 154/8=19 gives 135, minus 1 gives 134.
         buttonHeight=BigDecimal.valueOf(h/7).setScale(2,RoundingMode.HALF_UP).intValue();
         buttonHeight-=(buttonHeight/8);
      }else{
         // Example with h=1080: 1080/11=98, minus 98/8=12 gives 86, minus 1 gives 85. The floor
         // below then raises that to 100.
         buttonHeight=BigDecimal.valueOf(h/11).setScale(2,RoundingMode.HALF_UP).intValue();
         buttonHeight-=(buttonHeight/8);
      }
      buttonHeight=buttonHeight-1;

      // Pixel floor for the button height, which the drawable loop below may still raise.
      if (buttonHeight<100) buttonHeight=100;
          buttons=new ArrayList();
      model=new KeyModel();
      model.transcoders=new ArrayList();
      Resources r=a.getResources();
      // Each entry pairs a display label, a key code string and the view id it drives. The order
      // of the add calls fixes the order of transcoders and of buttons.
      model.transcoders.add(new KeyButton(r.getString(R.string.key_red),"398", R.id.button_power));
      model.transcoders.add(new KeyButton(r.getString(R.string.key_green), ButtonCodes.UP_CODE, R.id.button_up));
      model.transcoders.add(new KeyButton(r.getString(R.string.key_yellow), gcQpmsJQoMKbbr.PcuaUitXBJ, R.id.button_down));
      model.transcoders.add(new KeyButton(r.getString(R.string.key_blue),"401", R.id.button_left));
      model.transcoders.add(new KeyButton(r.getString(R.string.key_rewind),"165", R.id.button_ok));
      model.transcoders.add(new KeyButton(r.getString(R.string.key_forward),"163", R.id.button_right));
      model.transcoders.add(new KeyButton(r.getString(R.string.key_play),"164", R.id.button_back));
      // A view id of 0 means no view: both wiring loops skip this entry, so it never gets a
      // listener or a place in buttons.
      model.transcoders.add(new KeyButton(r.getString(R.string.key_pause),"119", 0));
      model.transcoders.add(new KeyButton(r.getString(R.string.key_stop),"128", R.id.button_red));
      model.transcoders.add(new KeyButton(r.getString(R.string.but_tv_menu),"139", R.id.button_menu));
      model.transcoders.add(new KeyButton(r.getString(R.string.znm_info),"358", R.id.button_info));
      model.transcoders.add(new KeyButton(r.getString(R.string.key_up),"103", R.id.button_green));
      model.transcoders.add(new KeyButton(r.getString(R.string.key_left),"105", R.id.button_updown));
      model.transcoders.add(new KeyButton(r.getString(R.string.key_right),"106", R.id.button_setting));
      model.transcoders.add(new KeyButton(r.getString(R.string.key_down),"108", R.id.button_nav_down));
      model.transcoders.add(new KeyButton(r.getString(R.string.znm_setup),"352", R.id.button_mute));
      model.transcoders.add(new KeyButton(r.getString(R.string.znm_help),"138", R.id.button_help));
      model.transcoders.add(new KeyButton(r.getString(R.string.but_audio),"174", R.id.button_audio));
      model.transcoders.add(new KeyButton(r.getString(R.string.key_channel_up),"402", R.id.button_channel_up));
      model.transcoders.add(new KeyButton(r.getString(R.string.key_channel_down),"403", R.id.button_channel_down));
      model.transcoders.add(new KeyButton(r.getString(R.string.key_volume_up),"115", R.id.button_yellow));
      model.transcoders.add(new KeyButton(r.getString(R.string.key_volume_down),"114", R.id.button_volminus));
      model.transcoders.add(new KeyButton(r.getString(R.string.key_video),"393", R.id.button_pvr));
      model.transcoders.add(new KeyButton(r.getString(R.string.key_audio),"392", R.id.button_audio_track));
      model.transcoders.add(new KeyButton(r.getString(R.string.key_previous),"412", R.id.button_previous));
      model.transcoders.add(new KeyButton(r.getString(R.string.key_next),"407",R.id.button_blue));
      model.transcoders.add(new KeyButton(r.getString(R.string.key_record),"167",R.id.button_record));
      model.transcoders.add(new KeyButton(r.getString(R.string.key_mute),"113", R.id.button_volplus));
      model.transcoders.add(new KeyButton(r.getString(R.string.key_power),"116", R.id.button_standby));
      model.transcoders.add(new KeyButton(r.getString(R.string.key_tv),"377", R.id.button_tv));
      model.transcoders.add(new KeyButton(r.getString(R.string.key_radio),"385", R.id.button_play));
      model.transcoders.add(new KeyButton(r.getString(R.string.key_text),"388", R.id.button_text));
      // The digit keys send codes one above their digit, so "1" sends "2", while "0" sends "11".
      model.transcoders.add(new KeyButton("0","11", R.id.button_0));
      model.transcoders.add(new KeyButton("1","2", R.id.button_1));
      model.transcoders.add(new KeyButton("2","3", R.id.button_2));
      model.transcoders.add(new KeyButton("3","4", R.id.button_3));
      model.transcoders.add(new KeyButton("4","5", R.id.button_4));
      model.transcoders.add(new KeyButton("5","6", R.id.button_5));
      model.transcoders.add(new KeyButton("6","7", R.id.button_6));
      model.transcoders.add(new KeyButton("7","8", R.id.button_7));
      model.transcoders.add(new KeyButton("8","9", R.id.button_8));
      model.transcoders.add(new KeyButton("9","10", R.id.button_9));

      // Shrinks these four buttons only when button_power is taller than the computed height. If
      // the view has not been laid out yet, getHeight returns 0 and nothing changes here.
      if (fit){
         ImageButton bt=(ImageButton)v.findViewById(R.id.button_power);
         ImageButton bu=(ImageButton)v.findViewById(R.id.button_up);
         ImageButton nu=(ImageButton)v.findViewById(R.id.button_left);
         ImageButton hy=(ImageButton)v.findViewById(R.id.button_down);
         if (bt.getHeight()>buttonHeight){
            bt.setScaleType(ImageView.ScaleType.FIT_CENTER);
            bt.getLayoutParams().height=buttonHeight;
            bu.setScaleType(ImageView.ScaleType.FIT_CENTER);
            bu.getLayoutParams().height=buttonHeight;
            nu.setScaleType(ImageView.ScaleType.FIT_CENTER);
            nu.getLayoutParams().height=buttonHeight;
            hy.setScaleType(ImageView.ScaleType.FIT_CENTER);
            hy.getLayoutParams().height=buttonHeight;
         }
      }

      // The raw list is cast for iteration; every element added above is a KeyButton.
      for(KeyButton rb : (ArrayList<KeyButton>) model.transcoders){
         //setListeners
         if (rb.viewId==0) continue;
         ImageButton ib=(ImageButton)v.findViewById(rb.viewId);
         if (ib!=null) {
            // On TV each wired button gets a fixed layout width of 50 pixels.
            if (TV) ib.getLayoutParams().width=50;
             if (ib.getDrawable()!=null){
               // buttonHeight only ever grows: a drawable 10 px taller than it raises the minimum
               // for this button and every later one. Example: with 134 and a drawable of 150,
               // this and later buttons get 160, while earlier buttons keep 134.
               int height=ib.getDrawable().getBounds().height()+10;
               if (buttonHeight<height) buttonHeight=height;
               ib.setMinimumHeight(buttonHeight);
               if (fit){
                  ib.getLayoutParams().height=buttonHeight;
                  ib.setScaleType(ImageView.ScaleType.FIT_CENTER);
               }
            }else{
               ib.setMinimumHeight(buttonHeight);
               if (fit){
                  ib.getLayoutParams().height=buttonHeight;
                  ib.setScaleType(ImageView.ScaleType.FIT_CENTER);
               }
            }
            // Click and long-click listeners both receive the KeyButton, so the label and code
            // travel with the view.
            ib.setOnClickListener(new ViewActionListener(ib,a,rb,2));
            ib.setOnLongClickListener(new RemoteCommandLongClickListener(ib,a,rb));
             buttons.add(ib);
         }
      }

      // The shared font and theme colours are used for every label bitmap rendered below.
      Typeface typeFace= ResourcesCompat.getFont(a, R.font.font_regular);
      int colorText= AppHelper.getInstance(a).getColor2(R.attr.colorText2);
      int colorHeading=AppHelper.getInstance(a).getColor2(R.attr.colorTextHeading);
      // Every label bitmap is 48 dp tall. Text is 24 dp for menu-style words, 35 dp for digits and
      // 16 dp for short words.
      final int h2=AppHelper.dpToPx(48);
      final int textSize=AppHelper.dpToPx(24);
      final int textSize2=AppHelper.dpToPx(35);
      final int textSize3=AppHelper.dpToPx(16);
      // On a phone the word keys get a fifth and the digits a sixth of the screen width, which is
      // 216 and 180 px for a 1080 px screen. On TV both get a tenth.
      int width=(int)(AppHelper.getInstance(a).getScreenWidth()/5d);
      int width2=(int)(AppHelper.getInstance(a).getScreenWidth()/6d);
      if (TV){
         width=(int)(AppHelper.getInstance(a).getScreenWidth()/10d);
         width2=(int)(AppHelper.getInstance(a).getScreenWidth()/10d);

      }
      // These buttons get rendered text bitmaps no matter what drawable they had. If renderLabel
      // runs out of memory it returns null, and the image is then cleared.
      ImageButton bTMenu=(ImageButton)v.findViewById(R.id.button_menu);
      Bitmap b=renderLabel(a.getString(R.string.but_tv_menu),colorText, typeFace,width,textSize,h2);
      bTMenu.setImageBitmap(b);

      ImageButton bInfo=(ImageButton)v.findViewById(R.id.button_info);
      b=renderLabel(a.getString(R.string.znm_info),colorText, typeFace,width,textSize,h2);
      bInfo.setImageBitmap(b);

      ImageButton bHelp=(ImageButton)v.findViewById(R.id.button_help);
      b=renderLabel(a.getString(R.string.znm_help),colorText, typeFace,width,textSize,h2);
      bHelp.setImageBitmap(b);

      ImageButton bSetting=(ImageButton)v.findViewById(R.id.button_mute);
      b=renderLabel(a.getString(R.string.znm_setup),colorText, typeFace,width,textSize,h2);
      bSetting.setImageBitmap(b);

      ImageButton bAudio=(ImageButton)v.findViewById(R.id.button_audio);
      b=renderLabel(a.getString(R.string.but_audio),colorText, typeFace,width,textSize,h2);
      bAudio.setImageBitmap(b);

      ImageButton bButton1=(ImageButton)v.findViewById(R.id.button_1);
      b=renderLabel("1",colorText, typeFace,width2,textSize2,h2);
      bButton1.setImageBitmap(b);

      ImageButton bButton2=(ImageButton)v.findViewById(R.id.button_2);
      b=renderLabel("2",colorText, typeFace,width2,textSize2,h2);
      bButton2.setImageBitmap(b);

      ImageButton bButton3=(ImageButton)v.findViewById(R.id.button_3);
      b=renderLabel("3",colorText, typeFace,width2,textSize2,h2);
      bButton3.setImageBitmap(b);

      ImageButton bButton4=(ImageButton)v.findViewById(R.id.button_4);
      b=renderLabel("4",colorText, typeFace,width2,textSize2,h2);
      bButton4.setImageBitmap(b);

      ImageButton bButton5=(ImageButton)v.findViewById(R.id.button_5);
      b=renderLabel("5",colorText, typeFace,width2,textSize2,h2);
      bButton5.setImageBitmap(b);

      ImageButton bButton6=(ImageButton)v.findViewById(R.id.button_6);
      b=renderLabel("6",colorText, typeFace,width2,textSize2,h2);
      bButton6.setImageBitmap(b);

      ImageButton bButton7=(ImageButton)v.findViewById(R.id.button_7);
      b=renderLabel("7",colorText, typeFace,width2,textSize2,h2);
      bButton7.setImageBitmap(b);

      ImageButton bButton8=(ImageButton)v.findViewById(R.id.button_8);
      b=renderLabel("8",colorText, typeFace,width2,textSize2,h2);
      bButton8.setImageBitmap(b);

      ImageButton bButton9=(ImageButton)v.findViewById(R.id.button_9);
      b=renderLabel("9",colorText, typeFace,width2,textSize2,h2);
      bButton9.setImageBitmap(b);

      ImageButton bButton0=(ImageButton)v.findViewById(R.id.button_0);
      b=renderLabel("0",colorText, typeFace,width2,textSize2,h2);
      bButton0.setImageBitmap(b);

      ImageButton b_PVR=(ImageButton)v.findViewById(R.id.button_pvr);
      b=renderLabel("PVR",colorText, typeFace,width2,textSize3,h2);
      b_PVR.setImageBitmap(b);

      ImageButton b_TV=(ImageButton)v.findViewById(R.id.button_tv);
      b=renderLabel("TV",colorText, typeFace,width2,textSize3,h2);
      b_TV.setImageBitmap(b);

      ImageButton b_Audio=(ImageButton)v.findViewById(R.id.button_audio_track);
      b=renderLabel("Audio",colorText, typeFace,width2,textSize3,h2);
      b_Audio.setImageBitmap(b);

      ImageButton b_Text=(ImageButton)v.findViewById(R.id.button_text);
      b=renderLabel("Text",colorText, typeFace,width2,textSize3,h2);
      b_Text.setImageBitmap(b);

      ImageButton rad=(ImageButton)v.findViewById(R.id.button_play);
      b=renderLabel("Radio",colorText, typeFace,width2,textSize3,h2);
      rad.setImageBitmap(b);

      ImageButton rec=(ImageButton)v.findViewById(R.id.button_record);
      // Record alone uses the heading colour instead of the normal text colour.
      b=renderLabel("Record",colorHeading, typeFace,width2,textSize3,h2);
      rec.setImageBitmap(b);

      // The last fit pass applies the final buttonHeight, which may have been raised by tall
      // drawables, plus a 50 px width to every wired button, overriding the sizes set earlier.
      if (fit){
         for(KeyButton rb : (ArrayList<KeyButton>) model.transcoders){
            if (rb.viewId==0) continue;
            ImageButton ib=(ImageButton)v.findViewById(rb.viewId);
            if (ib!=null) {
               ib.getLayoutParams().height=buttonHeight;
               ib.getLayoutParams().width=50;
               ib.setScaleType(ImageView.ScaleType.FIT_CENTER);
            }
         }
      }
   }

   /**
    * Draws the label wrapped to width and centred horizontally with a StaticLayout onto a
    * transparent width by height bitmap. Returns null instead of throwing when the bitmap cannot
    * be allocated.
    */
   public static Bitmap renderLabel(String label, int color, Typeface typeFace, int width, int textSize, int height) {
      Paint paintLabel = new Paint();
      try {
         Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
         paintLabel.setTextSize((float) textSize);
         Canvas canvas = new Canvas(bitmap);
         TextPaint textPaint = new TextPaint(paintLabel);
         textPaint.setAntiAlias(true);
         textPaint.setTypeface(typeFace);
         textPaint.setColor(color);
         paintLabel.setTypeface(typeFace);
         // A spacing multiplier of 0.8 tightens the gaps between lines when a label wraps.
         StaticLayout myStaticLayout = new StaticLayout(label, textPaint, width, Layout.Alignment.ALIGN_CENTER, 0.8f, 1.0f, false);
         int x = 0;
         // Moves the text up from the centre by half the text size plus 10 px. Example: height 144
         // and textSize 48 give 72 - 24 - 10 = 38.
         float y = height / 2.0f - textSize / 2.0f - 10.0f;
         canvas.save();
         canvas.translate((float) x, y);
         // The clip keeps the translated layout inside the bitmap bounds, and save and restore
         // undo the translate and the clip.
         canvas.clipRect(new Rect(0, 0, width, height));
         myStaticLayout.draw(canvas);
         canvas.restore();
         canvas.drawBitmap(bitmap, 0.0f, 0.0f, paintLabel);
         return bitmap;
      } catch (OutOfMemoryError e) {
         return null;
      }
   }

   @Override
   public int getCount() {
      // The registration list has 42 entries, and the one with view id 0 never reaches buttons.
      // This count therefore matches the length of buttons only when every other view id was found
      // in the layout.
      return model.transcoders.size() - 1;
   }

   @Override
   public Object getItem(int i) {
      // Items are the live ImageButtons from the layout, not KeyButton models.
      return buttons.get(i);
   }

   @Override
   public long getItemId(int i) {
      // Every item reports id 0, so positions are the only way to tell items apart.
      return 0;
   }

   @Override
   public View getView(int i, View v, ViewGroup parent) {
      // Ignores the recycled view and returns the existing button, so each button instance is
      // reused as its own row view.
      return (View) getItem(i);
   }
}
