/*
 * Connects a TVShowsAdapter.ViewHolder's thumbnail and title fields to views in its row, and
 * clears them again on unbind.
 */
package Adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valsavex.dancebugs.R;

public class TVShowsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private TVShowsAdapter.ViewHolder target;

  public TVShowsAdapter$ViewHolder_ViewBinding(TVShowsAdapter.ViewHolder target, View source) {
    this.target = target;

    // Throws at once if the row lacks either id or the view has another type, naming the field.
    target.imgThumbnail = Utils.findRequiredViewAsType(source, R.id.imgThumbnail, "field 'imgThumbnail'", ImageView.class);
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    TVShowsAdapter.ViewHolder target = this.target;
    // Nulling target below makes a second unbind throw here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgThumbnail = null;
    target.txtTitle = null;
  }
}
