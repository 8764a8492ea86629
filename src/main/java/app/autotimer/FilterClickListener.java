/*
 * Click handler that opens the owning form's tag dialog with both item lists. Mode 0 preselects
 * the model's services and passes container tag_container_afterevent with code 1. Every other mode
 * preselects the model's bouquets and passes container tag_container_exclude with code 2.
 */
package app.autotimer;

import de.zenrotec.dreamepg.R;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

public final class FilterClickListener implements View.OnClickListener {
  public final ItemFormFragment owner;
  public final int mode;
  public final ArrayList itemsFirst;
  public final ArrayList itemsSecond;

  public FilterClickListener(ItemFormFragment owner, ArrayList itemsFirst, ArrayList itemsSecond, int mode) {
    this.mode = mode;
    this.owner = owner;
    this.itemsFirst = itemsFirst;
    this.itemsSecond = itemsSecond;
  }

  @Override
  public final void onClick(View view) {
    ItemFormFragment this_=this.owner;
    switch (mode) {
      case 0:
        List selectedFilters = this_.getModel().getServices();
        this_.showTagDialog(R.id.tag_container_afterevent, itemsFirst, itemsSecond, selectedFilters, 1, R.string.dialog_title_afterevent);
        break;

      // Any mode other than 0 takes this branch, not only 1.
      default:
        selectedFilters = this_.getModel().getBouquets();
        this_.showTagDialog(R.id.tag_container_exclude, itemsFirst, itemsSecond, selectedFilters, 2, R.string.dialog_title_exclude_words);
        break;
    }

  }
}
