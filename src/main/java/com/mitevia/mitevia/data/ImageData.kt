/*
 * Holds a fixed, ordered list of 65 image addresses on a single remote host. Each entry differs
 * only by a numbered file name, from 1 to 65. The list is built once when the object is first
 * accessed and is read-only.
 */
package com.mitevia.mitevia.data

/**
 * Index i holds the image numbered i + 1, so index 0 is image 1 and index 64 is image 65. Valid
 * indices run from 0 to 64.
 */
object ImageData {
    // Lista de URLs de imágenes
    val imageUrls = listOf(
        "https://pelvovik-avatars.fra1.cdn.digitaloceanspaces.com/mitevia/1.jpg",
        "https://pelvovik-avatars.fra1.cdn.digitaloceanspaces.com/mitevia/2.jpg",
        "https://pelvovik-avatars.fra1.cdn.digitaloceanspaces.com/mitevia/3.jpg",
        "https://pelvovik-avatars.fra1.cdn.digitaloceanspaces.com/mitevia/4.jpg",
        "https://pelvovik-avatars.fra1.cdn.digitaloceanspaces.com/mitevia/5.jpg",
        "https://pelvovik-avatars.fra1.cdn.digitaloceanspaces.com/mitevia/6.jpg",
        "https://pelvovik-avatars.fra1.cdn.digitaloceanspaces.com/mitevia/7.jpg",
        "https://pelvovik-avatars.fra1.cdn.digitaloceanspaces.com/mitevia/8.jpg",
        "https://pelvovik-avatars.fra1.cdn.digitaloceanspaces.com/mitevia/9.jpg",
        "https://pelvovik-avatars.fra1.cdn.digitaloceanspaces.com/mitevia/10.jpg",
        "https://pelvovik-avatars.fra1.cdn.digitaloceanspaces.com/mitevia/11.jpg",
        "https://pelvovik-avatars.fra1.cdn.digitaloceanspaces.com/mitevia/12.jpg",
        "https://pelvovik-avatars.fra1.cdn.digitaloceanspaces.com/mitevia/13.jpg",
        "https://pelvovik-avatars.fra1.cdn.digitaloceanspaces.com/mitevia/14.jpg",
        "https://pelvovik-avatars.fra1.cdn.digitaloceanspaces.com/mitevia/15.jpg",
        "https://pelvovik-avatars.fra1.cdn.digitaloceanspaces.com/mitevia/16.jpg",
        "https://pelvovik-avatars.fra1.cdn.digitaloceanspaces.com/mitevia/17.jpg",
        "https://pelvovik-avatars.fra1.cdn.digitaloceanspaces.com/mitevia/18.jpg",
        "https://pelvovik-avatars.fra1.cdn.digitaloceanspaces.com/mitevia/19.jpg",
        "https://pelvovik-avatars.fra1.cdn.digitaloceanspaces.com/mitevia/20.jpg",
        "https://pelvovik-avatars.fra1.cdn.digitaloceanspaces.com/mitevia/21.jpg",
        "https://pelvovik-avatars.fra1.cdn.digitaloceanspaces.com/mitevia/22.jpg",
        "https://pelvovik-avatars.fra1.cdn.digitaloceanspaces.com/mitevia/23.jpg",
        "https://pelvovik-avatars.fra1.cdn.digitaloceanspaces.com/mitevia/24.jpg",
        "https://pelvovik-avatars.fra1.cdn.digitaloceanspaces.com/mitevia/25.jpg",
        "https://pelvovik-avatars.fra1.cdn.digitaloceanspaces.com/mitevia/26.jpg",
        "https://pelvovik-avatars.fra1.cdn.digitaloceanspaces.com/mitevia/27.jpg",
        "https://pelvovik-avatars.fra1.cdn.digitaloceanspaces.com/mitevia/28.jpg",
        "https://pelvovik-avatars.fra1.cdn.digitaloceanspaces.com/mitevia/29.jpg",
        "https://pelvovik-avatars.fra1.cdn.digitaloceanspaces.com/mitevia/30.jpg",
        "https://pelvovik-avatars.fra1.cdn.digitaloceanspaces.com/mitevia/31.jpg",
        "https://pelvovik-avatars.fra1.cdn.digitaloceanspaces.com/mitevia/32.jpg",
        "https://pelvovik-avatars.fra1.cdn.digitaloceanspaces.com/mitevia/33.jpg",
        "https://pelvovik-avatars.fra1.cdn.digitaloceanspaces.com/mitevia/34.jpg",
        "https://pelvovik-avatars.fra1.cdn.digitaloceanspaces.com/mitevia/35.jpg",
        "https://pelvovik-avatars.fra1.cdn.digitaloceanspaces.com/mitevia/36.jpg",
        "https://pelvovik-avatars.fra1.cdn.digitaloceanspaces.com/mitevia/37.jpg",
        "https://pelvovik-avatars.fra1.cdn.digitaloceanspaces.com/mitevia/38.jpg",
        "https://pelvovik-avatars.fra1.cdn.digitaloceanspaces.com/mitevia/39.jpg",
        "https://pelvovik-avatars.fra1.cdn.digitaloceanspaces.com/mitevia/40.jpg",
        "https://pelvovik-avatars.fra1.cdn.digitaloceanspaces.com/mitevia/41.jpg",
        "https://pelvovik-avatars.fra1.cdn.digitaloceanspaces.com/mitevia/42.jpg",
        "https://pelvovik-avatars.fra1.cdn.digitaloceanspaces.com/mitevia/43.jpg",
        "https://pelvovik-avatars.fra1.cdn.digitaloceanspaces.com/mitevia/44.jpg",
        "https://pelvovik-avatars.fra1.cdn.digitaloceanspaces.com/mitevia/45.jpg",
        "https://pelvovik-avatars.fra1.cdn.digitaloceanspaces.com/mitevia/46.jpg",
        "https://pelvovik-avatars.fra1.cdn.digitaloceanspaces.com/mitevia/47.jpg",
        "https://pelvovik-avatars.fra1.cdn.digitaloceanspaces.com/mitevia/48.jpg",
        "https://pelvovik-avatars.fra1.cdn.digitaloceanspaces.com/mitevia/49.jpg",
        "https://pelvovik-avatars.fra1.cdn.digitaloceanspaces.com/mitevia/50.jpg",
        "https://pelvovik-avatars.fra1.cdn.digitaloceanspaces.com/mitevia/51.jpg",
        "https://pelvovik-avatars.fra1.cdn.digitaloceanspaces.com/mitevia/52.jpg",
        "https://pelvovik-avatars.fra1.cdn.digitaloceanspaces.com/mitevia/53.jpg",
        "https://pelvovik-avatars.fra1.cdn.digitaloceanspaces.com/mitevia/54.jpg",
        "https://pelvovik-avatars.fra1.cdn.digitaloceanspaces.com/mitevia/55.jpg",
        "https://pelvovik-avatars.fra1.cdn.digitaloceanspaces.com/mitevia/56.jpg",
        "https://pelvovik-avatars.fra1.cdn.digitaloceanspaces.com/mitevia/57.jpg",
        "https://pelvovik-avatars.fra1.cdn.digitaloceanspaces.com/mitevia/58.jpg",
        "https://pelvovik-avatars.fra1.cdn.digitaloceanspaces.com/mitevia/59.jpg",
        "https://pelvovik-avatars.fra1.cdn.digitaloceanspaces.com/mitevia/60.jpg",
        "https://pelvovik-avatars.fra1.cdn.digitaloceanspaces.com/mitevia/61.jpg",
        "https://pelvovik-avatars.fra1.cdn.digitaloceanspaces.com/mitevia/62.jpg",
        "https://pelvovik-avatars.fra1.cdn.digitaloceanspaces.com/mitevia/63.jpg",
        "https://pelvovik-avatars.fra1.cdn.digitaloceanspaces.com/mitevia/64.jpg",
        "https://pelvovik-avatars.fra1.cdn.digitaloceanspaces.com/mitevia/65.jpg"
    )
}
