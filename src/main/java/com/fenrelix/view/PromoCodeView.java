/*
 * Lets a presenter drive the promo code list: progress, the adapter, errors, an empty state and
 * code actions.
 */
package com.fenrelix.view;

import com.fenrelix.adapters.PromoCodesAdapter;

public interface PromoCodeView {

    void showProgress();

    void showCodes(PromoCodesAdapter adapter);

    void showError(String message);

    void noCodeFound();

    void useCode(String promoCodeId);

    void deleteCode(String promoCodeId);

    void refresh();
}
