/*
 * Gives this package its own WalletView type, which adds no members to the wallet view it extends.
 */
package com.minevo.doudou.ui.wallet.view;

public interface WalletView extends com.minevo.doudou.wallet.view.WalletView {
}
