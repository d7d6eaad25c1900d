/*
 * FileProvider subclass that adds nothing; all of its behaviour is inherited.
 */
package com.valsavex.dancebugs;

import androidx.core.content.FileProvider;

public class GenericFileProvider extends FileProvider
{
}
