/*
 * Serializable class with no fields or methods, so its instances carry no data.
 */
package com.drasania.model;

import java.io.Serializable;

public class ZhuanJiaModel implements Serializable {
}
