/*
 * Empty serializable element type of the news lists passed to listeners.
 */
package com.ralratix.bloodpressure.util;

import java.io.Serializable;

public class DataInfo implements Serializable {
}
