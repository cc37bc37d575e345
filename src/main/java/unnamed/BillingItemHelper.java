package unnamed;

import android.graphics.Paint;
import android.view.View;

import com.valderen.adutech.R;
import com.valderen.adutech.databinding.ItemBillingBinding;

/**
 * Fills one subscription row (item_billing): the plan's texts and price, and a tap on the row that carries the
 * plan code in the row's tag.
 */
public class BillingItemHelper {

    /**
     * priceThru is the struck-through former price; "-9999" means there is none.
     */
    public static void bindItem(ItemBillingBinding binding, String planCode, String price, String priceThru,
                                View.OnClickListener onClickListener) {
        if (binding == null) {
            return;
        }
        boolean year = planCode != null && planCode.contains("year");
        binding.tvItemTitle.setText(year ? R.string.dialog_billing_year_title : R.string.dialog_billing_weekly_title);
        binding.tvItemDesc.setText(year ? R.string.dialog_billing_year_desc : R.string.dialog_billing_weekly_desc);
        binding.tvItemDescType.setText(year ? R.string.dialog_billing_year_type : R.string.dialog_billing_weekly_type);
        binding.tvItemMoney.setText(price);
        boolean hasThru = priceThru != null && !priceThru.isEmpty() && !"-9999".equals(priceThru);
        binding.tvItemMoneyThru.setText(hasThru ? priceThru : "");
        binding.tvItemMoneyThru.setPaintFlags(binding.tvItemMoneyThru.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        binding.tvItemMoneyThru.setVisibility(hasThru ? View.VISIBLE : View.GONE);
        binding.viewItemBillingSlash.setVisibility(hasThru ? View.VISIBLE : View.GONE);
        binding.getRoot().setTag(planCode);
        binding.getRoot().setOnClickListener(onClickListener);
    }
}
