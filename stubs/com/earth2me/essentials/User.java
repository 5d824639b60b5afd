// A plain stand-in for the Essentials API, written for this project's callers.
package com.earth2me.essentials;

import java.math.BigDecimal;

/** A player's balance; a new one is 0. */
public class User {
	private BigDecimal money = BigDecimal.ZERO;

	public boolean canAfford(BigDecimal cost) {
		return money.compareTo(cost) >= 0;
	}

	public void takeMoney(BigDecimal value) {
		money = money.subtract(value);
	}

	public BigDecimal getMoney() {
		return money;
	}

	public void setMoney(BigDecimal value) {
		money = value;
	}
}
