/*
 * Subclass of FileProvider that adds no behaviour of its own.
 */
package com.renmetra.fpcy.utils;

import android.support.v4.content.FileProvider;

public class MyProvider extends FileProvider {

}
