/*
 * A button that shows an order's icon and, when tapped, makes that order the pending order of a
 * UnitOrders. getInstance builds the button and then binds the unit or units the order will apply
 * to. The Order object itself is shared, not copied, so every button made from it acts on the same
 * order.
 */
package com.melrozo.kingscastle27.ui.buttons;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;

import com.melrozo.framework.implementation.ImageDrawable;
import com.melrozo.kingscastle27.livingThings.LivingThing;
import com.melrozo.kingscastle27.livingThings.orders.Order;
import com.melrozo.kingscastle27.ui.UnitOrders;

import java.util.ArrayList;

/**
 * button to set a unit order via setPendingOrder(click->Order)
 * 
 */
public class OrderButton extends SButton {

	private final Order order;
	private final UnitOrders uOrders;

	public static OrderButton getInstance(Context c, Order order, LivingThing orderable,
			ArrayList<? extends LivingThing> orderables, UnitOrders uOrders) {
		// The constructor runs first, so a null order raises IllegalArgumentException before the
		// order is used below.
		OrderButton ob = new OrderButton(c, order, uOrders);
		// A single unit is used in preference to the list. If both are null, the order keeps
		// whatever units it already had.
		if (orderable != null) {
			order.setUnitToBeOrdered(orderable);
		} else if (orderables != null) {
			order.setUnitsToBeOrdered(orderables);
		}

		return ob;
	}

	/**
	 * button showing the order's icon
	 * 
	 * @param c
	 * @param o
	 * @param unitOrders
	 */
	private OrderButton(Context c, Order o, UnitOrders unitOrders) {
		super(c);
		this.uOrders = unitOrders;
		if (o == null) {
			throw new IllegalArgumentException("Trying to set order of an orderButton and order was null.");
		}
		// the order
		this.order = o;

		// Orders without an icon give a button with no foreground image.
		if (o.getIconImage() != null) {
			// icon of the order
			ImageDrawable id = new ImageDrawable(o.getIconImage().getBitmap(), 0, 0, new Paint());
			setForeground(id);
		}
		setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// set this order as the pending order
				uOrders.setPendingOrder(order);
			}
		});

	}

	Order getOrder() {
		return this.order;
	}

	/**
	 * The new button shares this button's Order and UnitOrders and does not bind the units again.
	 */
	public OrderButton clone() {
		return new OrderButton(getContext(), this.order, uOrders);
	}

}
