/*
 * Builds the help screen from two server calls. initData shows the masked user id, wires the
 * listeners and requests contact rows. Tapping the selector loads the scene types once, caches
 * them in mDramaDictTypeVos and slides up a three-column grid. Picking a cell runs
 * gridSelectionListener, which stores the choice in currentDictType, updates the selector text,
 * slides the sheet down and requests rows again for the new scene value. Each row response
 * rebuilds llHelpSup from scratch, and callbacks reach the views through safeRunOnUiThread after a
 * finishing or destroyed check.
 */
package com.valderen.adutech.ui;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.valderen.adutech.MyApp;
import com.valderen.adutech.R;
import com.valderen.adutech.base.BaseActivity;
import com.valderen.adutech.config.http.interfaces.HttpCallback;
import com.valderen.adutech.config.http.login.helper.LoginHelper;
import com.valderen.adutech.config.http.model.vo.ValdeRenDictTypeVo;
import com.valderen.adutech.config.http.model.vo.ValdeRenOpsChatVo;
import com.valderen.adutech.config.http.setvice.DramaConfigService;
import com.valderen.adutech.config.utils.ToastUtil;
import com.valderen.adutech.config.utils.Utils;
import com.valderen.adutech.databinding.ActHelpsupBinding;
import com.valderen.adutech.databinding.IncludeHelpSupBinding;

import java.util.ArrayList;
import java.util.List;

/**
 * Help and support screen: the masked user id with a copy button, contact rows fetched for the
 * chosen scene type, and a bottom sheet grid of scene types loaded from "chat_scene_code".
 */
public class HelpSupActivity extends BaseActivity<ActHelpsupBinding> {
    private static final String TAG = "HelpSupActivity";

    /**
     * Stays null until the first grid pick. While it is null, rows are requested with the default
     * scene code and no grid cell is marked as selected.
     */
    private ValdeRenDictTypeVo currentDictType;
    /**
     * Scene list cached from a successful getDictType response. Once it is non-empty, later
     * selector taps reuse it without a network call. An empty response is stored too, so the next
     * tap fetches again.
     */
    private List<ValdeRenDictTypeVo> mDramaDictTypeVos;

    /**
     * Acts only on ITEM_TYPE_DICE_TYPE selections and ignores any other item type. The chosen item
     * replaces currentDictType before the new request, so getHelpSupItemList reads the new
     * dictValue.
     */
    private final GridSelectionAdapter.GridSelectionListener gridSelectionListener = new GridSelectionAdapter.GridSelectionListener() {
        public void onItemSelected(ValdeRenDictTypeVo item, int itemType) {
            if (itemType == GridSelectionAdapter.ITEM_TYPE_DICE_TYPE) {
                currentDictType = item;
                if (binding != null) {
                    binding.tvHelpSupSelecter.setText(item.getDictLabel());
                }
                // The sheet is hidden first so it slides away while the new row request and its
                // loading indicator start.
                hideHelpSupList();
                getHelpSupItemList();
            }
        }
    };

    @Override
    public ActHelpsupBinding getLayoutId() {
        return ActHelpsupBinding.inflate(getLayoutInflater());
    }

    @Override
    public int getLayoutResId() {
        return R.layout.act_helpsup;
    }

    @Override
    public void initData() {
        setPublicTitle(binding.includeLayout, getString(R.string.help_support));
        if (binding != null) {
            // Ids longer than 8 characters keep their first and last four characters. For example,
            // 1234567890 is shown as 1234****7890, while an id of 8 characters or fewer is shown
            // in full.
            String maskedUserId = String.valueOf(LoginHelper.getUserId());
            if (!TextUtils.isEmpty(maskedUserId) && maskedUserId.length() > 8) {
                maskedUserId = maskedUserId.substring(0, 4) + "****" + maskedUserId.substring(maskedUserId.length() - 4);
            }

            binding.tvUsernameId.setText(maskedUserId);
            binding.includeUsernameCopy.includeLlHelpSubBtn.setBackgroundResource(R.drawable.btn_gray);
            binding.includeUsernameCopy.includeIvHelpSubBtn.setBackgroundResource(R.mipmap.icon_helpsup_copy);
            binding.includeUsernameCopy.includeTvHelpSubBtn.setText(getString(R.string.help_support_copy));
            // The copy button reads the id again at click time and copies it in full, not the
            // masked text on screen.
            binding.includeUsernameCopy.includeLlHelpSubBtn.setOnClickListener(v -> copy(String.valueOf(LoginHelper.getUserId()), HelpSupActivity.this));
        }
        setListener();
        getHelpSupItemList();
    }

    public void setListener() {
        if (binding != null) {
            // Tapping the selector opens the sheet, and both the cancel icon and the sheet
            // container itself close it.
            binding.tvHelpSupSelecter.setOnClickListener(v -> getHelpSupList());
            binding.ivHelpsupSelectCancel.setOnClickListener(v -> hideHelpSupList());
            binding.rlHelpsupSelect.setOnClickListener(v -> hideHelpSupList());
        }
    }

    /**
     * Puts the text on the primary clip as plain text under a fixed label, then confirms with a
     * toast.
     */
    private void copy(String text, Context context) {
        ClipboardManager myClipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData myClip = ClipData.newPlainText("label", text);
        myClipboard.setPrimaryClip(myClip);
        ToastUtil.show(context.getString(R.string.help_support_copy_suc));
    }

    /**
     * Drops the runnable when the activity is finishing or destroyed. Any exception thrown while
     * posting is logged instead of propagated.
     */
    private void safeRunOnUiThread(Runnable runnable) {
        try {
            if (!isDestroyed() && !isFinishing()) {
                runOnUiThread(runnable);
            }
        } catch (Exception e) {
            Log.e(TAG, "safeRunOnUiThread error:" + e.getMessage(), e);
        }
    }

    /**
     * Rows are requested with the chosen scene's dictValue, "PLAY_STUCK" until one is picked. The
     * loading indicator shown here is hidden in success and in error.
     */
    private void getHelpSupItemList() {
        if (binding != null) {
            showLoading();
            // The default scene code is used until the user picks a scene type in the grid.
            String sceneCode = currentDictType == null ? "PLAY_STUCK" : currentDictType.getDictValue();
            Log.e(TAG, "getDictValue:" + sceneCode);
            new DramaConfigService().postOpsChat(sceneCode, new HttpCallback<List<ValdeRenOpsChatVo>>() {
                @Override
                public void error(Throwable error) {
                    hideLoading();
                    Log.e(TAG, error.getMessage(), error);
                }

                @Override
                public void success(List<ValdeRenOpsChatVo> dramaOpsChatVos, boolean fromCache) {
                    hideLoading();
                    // A null list leaves the current rows untouched. An empty list still clears
                    // the rows and shows the container.
                    if (dramaOpsChatVos == null) return;
                    if (isFinishing() || isDestroyed()) return;

                    safeRunOnUiThread(() -> {
                        try {
                            // Old rows are removed before adding so that rows don't pile up across
                            // scene changes.
                            binding.llHelpSup.removeAllViews();
                            for (int i = 0; i < dramaOpsChatVos.size(); i++) {
                                ValdeRenOpsChatVo dramaOpsChatVo = dramaOpsChatVos.get(i);
                                Log.e(TAG, "dramaOpsChatVo:" + dramaOpsChatVo.toString());
                                // isLast is true only for the final index. With three items, i = 2
                                // gives 3 >= 3, so only the third row hides its divider.
                                addHelpSub(dramaOpsChatVo, (i + 1) >= dramaOpsChatVos.size());
                            }
                            // The row container stays hidden until the first successful response
                            // has been drawn.
                            binding.llHelpSupLay.setVisibility(View.VISIBLE);

                        } catch (Exception e) {
                            Log.e(TAG, "getDictValue getHelpSupItemList Error:" + e.getMessage(), e);
                        }
                    });

                }
            });

        }

    }

    private void hideHelpSupList() {
        if (binding != null) {
            if (binding.rlHelpsupSelect.getVisibility() == View.VISIBLE) {
                // The slide distance is the sheet's own height, so it ends fully below its resting
                // position.
                int translationDistance = binding.rlHelpsupSelect.getHeight();
                if (translationDistance == 0) {
                    // 如果高度为0，尝试获取测量后的高度
                    binding.rlHelpsupSelect.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                    translationDistance = binding.rlHelpsupSelect.getMeasuredHeight();
                }
                // Visibility switches to GONE only in the end action, after the 300 ms slide. A
                // second call during the slide still sees VISIBLE and starts another animation
                // from the current offset.
                binding.rlHelpsupSelect.animate()
                        .translationY(translationDistance)
                        .setDuration(300)
                        .setInterpolator(new AccelerateInterpolator())
                        .withEndAction(() -> {
                            binding.rlHelpsupSelect.setVisibility(View.GONE);
                        })
                        .start();
            }

        }

    }

    private void showHelpSupList() {
        if (binding != null) {
            // The sheet is made visible before posting so the layout pass gives it a real height.
            // The posted runnable then reads that height, offsets the sheet by it and animates
            // back to 0.
            binding.rlHelpsupSelect.setVisibility(View.VISIBLE);
            binding.rlHelpsupSelect.post(() -> {
                // 设置初始位置（从底部开始）
                int translationDistance = binding.rlHelpsupSelect.getHeight();
                binding.rlHelpsupSelect.setTranslationY(translationDistance);

                // 启动动画
                binding.rlHelpsupSelect.animate()
                        .translationY(0)
                        .setDuration(300)
                        .setInterpolator(new AccelerateInterpolator())
                        .start();
            });
        }

    }

    /**
     * Created on the first sheet opening and reused afterwards through updateData.
     */
    private GridSelectionAdapter gridSelectionAdapter;

    /**
     * Inflates one contact row and appends it to llHelpSup. It relies on the caller to clear old
     * rows and to pass isLast correctly.
     */
    public void addHelpSub(ValdeRenOpsChatVo item, boolean isLast) {
        if (binding != null) {
            IncludeHelpSupBinding helpSub = IncludeHelpSupBinding.inflate(LayoutInflater.from(this));
            // Glide is bound to the application context. The icon is center-cropped, then given 10
            // dp rounded corners, and the default banner image is used both while loading and on
            // failure.
            Glide.with(MyApp.getAppContext())
                    .load(item.getIconUrl())
                    .transform(
                            new CenterCrop(),
                            new RoundedCorners(Utils.dip2Px(10)))
                    .format(DecodeFormat.PREFER_RGB_565) // 使用RGB 565格式
                    .placeholder(R.mipmap.bg_bannber_default)
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .error(R.mipmap.bg_bannber_default)  // 添加错误时使用图片资源(可自定义)
                    .into(helpSub.includeIvHelpSub);
            helpSub.includeTvTitle.setText(item.getTitle());
            // The description is set empty, and the copy button is wired and then hidden. Each row
            // therefore shows the icon, title and open button.
            helpSub.includeTvDesc.setText("");
            helpSub.includeHelpSupBtnCopy.includeLlHelpSubBtn.setBackgroundResource(R.drawable.btn_gray);
            helpSub.includeHelpSupBtnCopy.includeIvHelpSubBtn.setBackgroundResource(R.mipmap.icon_helpsup_copy);
            helpSub.includeHelpSupBtnCopy.includeTvHelpSubBtn.setText(getString(R.string.help_support_copy));
            helpSub.includeHelpSupBtnCopy.includeLlHelpSubBtn.setOnClickListener(view -> copy("", this));
            helpSub.includeHelpSupBtnCopy.includeLlHelpSubBtn.setVisibility(View.GONE);
            helpSub.includeHelpSupBtnOpen.includeLlHelpSubBtn.setBackgroundResource(R.drawable.btn_blue);
            helpSub.includeHelpSupBtnOpen.includeIvHelpSubBtn.setBackgroundResource(R.mipmap.icon_helpsup_open);
            helpSub.includeHelpSupBtnOpen.includeTvHelpSubBtn.setText(getString(R.string.help_support_open));
            helpSub.includeHelpSupBtnOpen.includeLlHelpSubBtn.setOnClickListener(v -> {
                try {
                    // Opens the jump URL as a VIEW intent in a new task, limited to the item's
                    // target package. If no activity in that package can handle it, startActivity
                    // throws ActivityNotFoundException and a not-installed toast is shown.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(item.getJumpUrl()));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setPackage(item.getTargetPackage());
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // 显示提示信息
                    ToastUtil.show(getString(R.string.help_support_noinstall));
                }
            });
            // The divider is hidden only under the last row.
            helpSub.viewLine.setVisibility(isLast ? View.GONE : View.VISIBLE);
            binding.llHelpSup.addView(helpSub.getRoot());
        }

    }

    /**
     * Runs when the selector is tapped. It shows the sheet at once from the cached list, or
     * fetches the scene types first. The loading indicator is hidden in both network callbacks.
     */
    public void getHelpSupList() {
        if (mDramaDictTypeVos != null && !mDramaDictTypeVos.isEmpty()) {
            getHelpSupList(mDramaDictTypeVos, currentDictType);
        } else {
            showLoading();
            new DramaConfigService().getDictType("chat_scene_code", new HttpCallback<List<ValdeRenDictTypeVo>>() {
                @Override
                public void error(Throwable error) {
                    hideLoading();
                    Log.e(TAG, error.getMessage(), error);
                }

                @Override
                public void success(List<ValdeRenDictTypeVo> dramaDictTypeVos, boolean fromCache) {
                    hideLoading();
                    // The response is cached before the finishing check, so it is kept even when
                    // the sheet is not shown.
                    mDramaDictTypeVos = dramaDictTypeVos;
                    if (isFinishing() || isDestroyed()) return;
                    safeRunOnUiThread(() -> {
                        try {
                            getHelpSupList(mDramaDictTypeVos, currentDictType);
                        } catch (Exception e) {
                            Log.e(TAG, "getDictType getHelpSupList Error:" + e.getMessage(), e);
                        }
                    });

                }
            });
        }

    }

    /**
     * The first call creates the adapter, sets up a three-column grid and attaches both to the
     * RecyclerView. Later calls only swap in the data and current selection. Both paths slide the
     * sheet up.
     */
    private void getHelpSupList(List<ValdeRenDictTypeVo> dramaDictTypeVos, ValdeRenDictTypeVo dictTypeVo) {
        Log.e(TAG, "getHelpSupList");
        if (gridSelectionAdapter == null) {
            // The adapter copies the list, so the activity's cache and the adapter's rows are
            // separate lists.
            gridSelectionAdapter = new GridSelectionAdapter(dramaDictTypeVos, dictTypeVo, GridSelectionAdapter.ITEM_TYPE_DICE_TYPE, gridSelectionListener);
            GridLayoutManager layoutManager = new GridLayoutManager(this, 3); // 3列
            binding.rvHelpsupSelect.setLayoutManager(layoutManager);
            // 设置适配器
            binding.rvHelpsupSelect.setAdapter(gridSelectionAdapter);
            showHelpSupList();
        } else {
            gridSelectionAdapter.updateData(dramaDictTypeVos, dictTypeVo, GridSelectionAdapter.ITEM_TYPE_DICE_TYPE);
            showHelpSupList();
        }
    }

    /**
     * 网格选择适配器
     * 处理YouShortDictTypeVo数据类型
     */
    public static class GridSelectionAdapter extends RecyclerView.Adapter<GridSelectionAdapter.ViewHolder> {
        // 选择类型常量
        public static final int ITEM_TYPE_DICE_TYPE = 0;
        // 选择监听器接口
        public interface GridSelectionListener {
            void onItemSelected(ValdeRenDictTypeVo item, int itemType);
        }

        // 数据列表
        private final List<ValdeRenDictTypeVo> items;
        // 当前选中项
        private ValdeRenDictTypeVo currentItem;
        // 类型
        private int itemType;

        // 选择监听器
        private final GridSelectionListener listener;

        /**
         * 构造函数
         *
         * @param items 选择项列表
         * @param current 当前选中项
         * @param itemType 点击项类型
         * @param listener 选择监听器
         */
        public GridSelectionAdapter(List<ValdeRenDictTypeVo> items,
                                    ValdeRenDictTypeVo current,
                                    int itemType,
                                    GridSelectionListener listener) {
            // Because this is a copy, updateData can clear and refill items without emptying
            // mDramaDictTypeVos, even when that same list is passed back in as newItems.
            this.items = new ArrayList<>(items); // 创建副本避免外部修改

            this.currentItem = current;
            this.itemType = itemType;
            this.listener = listener;
        }

        /**
         * 创建ViewHolder
         */
        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int itemType) {
            // 填充布局
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_newplay_resolution, parent, false);
            // 返回自定义的ViewHolder实例
            return new ViewHolder(view);
        }

        /**
         * 绑定ViewHolder
         */
        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // 获取当前项
            ValdeRenDictTypeVo item = items.get(position);
            // 绑定数据到ViewHolder
            holder.bind(item, currentItem != null && item.getDictValue().equals(currentItem.getDictValue()));
            // 设置点击事件监听器
            holder.itemView.setOnClickListener(v -> {
                // A cell counts as selected when its dictValue equals the current item's
                // dictValue, so a freshly fetched list still marks the remembered choice. A click
                // reports the bound item together with the itemType held at click time, and clicks
                // are ignored when there is no listener.
                if (listener != null) {
                    // 通知监听器选择变化
                    listener.onItemSelected(item, itemType);
                }
            });
        }

        /**
         * 获取数据项数量
         */
        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * 更新数据
         *
         * @param newItems 新数据列表
         */
        @SuppressLint("NotifyDataSetChanged")
        public void updateData(List<ValdeRenDictTypeVo> newItems, ValdeRenDictTypeVo current, int itemType) {
            // 清空当前数据
            Log.e(TAG, "GridSelectionAdapter updateData newItems.size:" + newItems.size());
            // The whole list is replaced in place: cleared first, then refilled from newItems.
            items.clear();
            // 添加新数据
            items.addAll(newItems);
            // 更新当前选中项
            currentItem = current;
            this.itemType = itemType;
            // 通知数据集变化
            Log.e(TAG, "GridSelectionAdapter notifyDataSetChanged size:" + items.size());
            // A full rebind lets the selected background move to the new current item.
            notifyDataSetChanged();
        }

        /**
         * 选项ViewHolder类
         */
        public static class ViewHolder extends RecyclerView.ViewHolder {
            /**
             * These views are looked up once, in the constructor, from item_newplay_resolution and
             * reused on every bind.
             */
            RelativeLayout relayout;
            // 选项文本
            TextView textView;
            ImageView imageView;

            /**
             * 构造函数
             *
             * @param itemView 条目视图
             */
            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                relayout = itemView.findViewById(R.id.rl_item_newplay_resolution);
                // 初始化文本视图
                textView = itemView.findViewById(R.id.tv_item_newplay_resolution);
                imageView = itemView.findViewById(R.id.iv_item_newplay_resolution);

            }

            /**
             * 绑定数据到ViewHolder
             *
             * @param item 数据项
             * @param isSelected 是否被选中
             */
            public void bind(ValdeRenDictTypeVo item, boolean isSelected) {
                // 设置文本
                textView.setText(item.getDictLabel());
                // 设置选中状态
                textView.setSelected(isSelected);
                // The icon is always hidden, and the text color is white in both states. Selection
                // shows only through the background drawable and the text view's selected state.
                imageView.setVisibility(View.GONE);

                // 选中状态样式
                if (isSelected) {
                    relayout.setBackgroundResource(R.drawable.bg_newplay_resolution_select); // 选中背景
                    textView.setTextColor(Color.WHITE); // 文本颜色

                } else {
                    // 未选中状态样式
                    relayout.setBackgroundResource(R.drawable.bg_newplay_resolution); // 未选中背景
                    textView.setTextColor(Color.WHITE); // 文本颜色
                }
            }
        }
    }
}
