/*
 * Declares one method through which implementers receive a float curl factor.
 */
package com.mitevia.mitevia.utilities;

public interface PageCurl {

    void setCurlFactor(float factor);

}
