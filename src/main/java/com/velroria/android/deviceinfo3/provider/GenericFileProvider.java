/*
 * Subclasses FileProvider without changes, giving the app its own provider class.
 */
package com.velroria.android.deviceinfo3.provider;

import androidx.core.content.FileProvider;

public class GenericFileProvider extends FileProvider {
}
