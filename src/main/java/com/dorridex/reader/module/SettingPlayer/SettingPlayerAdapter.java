/*
 * Lists the apps that can play video as cards, each showing the app's label, its icon and a
 * checkbox that is ticked when its package matches the stored preferred player. The preferred
 * package is kept in the private preferences file PREFER_PLAYER under a key of the same name, and
 * is mirrored in a static field. savePreferredPlayer updates that field before writing, so the
 * next rebind shows the new choice. Callers must still call notifyDataSetChanged for the
 * checkboxes to move.
 */
package com.dorridex.reader.module.SettingPlayer;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorridex.reader.R;
import com.dorridex.reader.module.BaseCardAdapter;

import java.util.List;

public class SettingPlayerAdapter extends BaseCardAdapter<ResolveInfo> {

    /**
     * Static so that the static save method can update it; all adapter instances share this one
     * value.
     */
    private static String preferredPlayer;
    private PackageManager packageManager;

    public SettingPlayerAdapter(Context context, List<ResolveInfo> items) {
        super(context, items);
        packageManager = context.getPackageManager();
        // Each new adapter replaces the shared value with what is stored now.
        preferredPlayer = loadPreferredPlayer(context);
    }

    /**
     * Returns an empty string when nothing is stored, and then no row is checked.
     */
    public static String loadPreferredPlayer(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("PREFER_PLAYER", Context.MODE_PRIVATE);
        String otherPlayer = sharedPreferences.getString("PREFER_PLAYER", "");
        // The app itself is not kept as the stored preferred player
        if (context.getPackageName().equals(otherPlayer)) {
            // The stored value is cleared as well, so later loads return the empty string
            // directly.
            savePreferredPlayer(context, "");
            otherPlayer = "";
        }
        return otherPlayer;
    }

    public static void savePreferredPlayer(Context context, String otherPlayer) {
        preferredPlayer = otherPlayer;
        SharedPreferences sharedPreferences = context.getSharedPreferences("PREFER_PLAYER", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("PREFER_PLAYER", otherPlayer);
        // commit writes synchronously and returns whether it succeeded; that result is ignored
        // here.
        editor.commit();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        ResolveInfo resolveInfo = items.get(position);
        String label = resolveInfo.loadLabel(packageManager).toString();
        Drawable icon = resolveInfo.loadIcon(packageManager);
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.icon.setImageDrawable(icon);
        viewHolder.title.setText(label);
        // The match is exact on package name, so several activities from the same package are all
        // checked together.
        viewHolder.check.setChecked(resolveInfo.activityInfo.packageName.equals(preferredPlayer));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is not attached to parent here because the RecyclerView adds it itself.
        return new ViewHolder(inflater.inflate(R.layout.item_player_set, parent, false));
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.icon)
        ImageView icon;
        @BindView(R.id.name)
        TextView title;
        @BindView(R.id.checkbox)
        CheckBox check;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
