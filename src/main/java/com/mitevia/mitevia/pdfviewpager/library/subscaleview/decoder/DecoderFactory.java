package com.mitevia.mitevia.pdfviewpager.library.subscaleview.decoder;

import java.lang.reflect.InvocationTargetException;

/**
 * Provides a factory to create instances of a decoder.
 */
@SuppressWarnings({ "UnusedDeclaration", "WeakerAccess" })
public interface DecoderFactory<T> {

    /**
     * Produces a new instance of a decoder.
     *
     * @return a new instance of a decoder.
     * @throws IllegalAccessException if decoder creation fails.
     * @throws InstantiationException if decoder creation fails.
     * @throws NoSuchMethodException  if decoder creation fails.
     * @throws InvocationTargetException if decoder creation fails.
     */
    T make () throws IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException;

}
