/*
 * Marker type for the data models; extending Serializable makes every implementer serializable.
 */
package com.valsalia.aifengxiang.data;

import java.io.Serializable;

public interface BaseData extends Serializable{
}
