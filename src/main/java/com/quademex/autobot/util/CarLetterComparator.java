/*
 * Orders Car objects by their letter string: "@" sorts ahead of every other letter, "#" after
 * every other letter, and all remaining letters in natural String order.
 */
package com.quademex.autobot.util;

import com.quademex.autobot.model.Car;

import java.util.Comparator;

public class CarLetterComparator implements Comparator {

    @Override
    public int compare(Object lhs, Object rhs) {
	return compareCars((Car) lhs, (Car) rhs);
    }

    public int compareCars(Car leftCar, Car rightCar) {
	if (leftCar.getLetter().equals(rightCar.getLetter())) {
	    return 0;
	} else if (leftCar.getLetter().equals("@") || rightCar.getLetter().equals("#")) {
	    return -1;
	} else if (leftCar.getLetter().equals("#")
		|| rightCar.getLetter().equals("@")) {
	    return 1;
	} else {
	    return leftCar.getLetter().compareTo(rightCar.getLetter());
	}
    }

}
