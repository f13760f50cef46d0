package com.melrozo.kingscastle27.ui;

import android.util.Log;
import android.view.MotionEvent;

import com.melrozo.framework.Input.TouchEvent;
import com.melrozo.kingscastle27.livingThings.orders.Order;
import com.melrozo.kingscastle27.util.CoordConverter;

/**
 * Holds the order an OrderButton made pending; the next tap on the map (its lift) is handed to
 * the order, which carries it out, and the order is then done.
 */
public class UnitOrders {

	private static final String TAG = "UnitOrders";
	private final CoordConverter cc;
	private final BuildingBuilder bb;
	private Order pendingOrder;

	public UnitOrders(CoordConverter cc, BuildingBuilder bb) {
		this.cc = cc;
		this.bb = bb;
	}

	public synchronized void setPendingOrder(Order order) {
		bb.setPendingBuilding(null);
		pendingOrder = order;
	}

	public synchronized boolean isThereAPendingOrder() {
		return pendingOrder != null;
	}

	/** @return true when the event was used for the pending order */
	public synchronized boolean giveOrders(TouchEvent event) {
		if (pendingOrder == null) {
			return false;
		}
		if (event.type == MotionEvent.ACTION_UP) {
			Order o = pendingOrder;
			pendingOrder = null;
			try {
				o.analyseTouchEvent(event, cc);
			} catch (IllegalArgumentException e) {
				// The order had nobody left to command.
				Log.e(TAG, "Order not given: " + e.getMessage());
			}
		}
		return true;
	}

	public synchronized void cancel() {
		pendingOrder = null;
	}
}
