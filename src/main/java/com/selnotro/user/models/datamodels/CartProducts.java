package com.selnotro.user.models.datamodels;

/**
 * One store's products in the cart.
 */
public class CartProducts {
}
