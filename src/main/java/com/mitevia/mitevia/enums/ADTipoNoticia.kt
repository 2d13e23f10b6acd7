/*
 * Enumerates 46 kinds of news item and sends each through a Parcel as its ordinal. writeToParcel
 * writes the int and CREATOR maps it back by indexing values(), so both ends depend on the same
 * constant order.
 */
package com.mitevia.mitevia.enums

import android.os.Parcel
import android.os.Parcelable

enum class ADTipoNoticia: Parcelable {
    ADTipoNoticiaNoDefinido,
    ADTipoNoticiaMitevia,
    ADTipoNoticiaAficion,
    ADTipoNoticiaATiempo,
    ADTipoNoticiaFirmas,
    ADTipoNoticiaConPatrocinio,
    ADTipoNoticiaRadio,
    ADTipoNoticiaVideo,
    ADTipoNoticiaGaleria,
    ADTipoNoticiaMoneros,
    ADTipoNoticiaTopicos,
    ADTipoNoticiaTopicosRelacionada,
    ADTipoNoticiaBusqueda,
    ADTipoNoticiaRelacionada,
    ADTipoNoticiaHey,
    ADTipoNoticiaFirmaAnterior,
    ADTipoNoticiaBellaAficion,
    ADTipoNoticiaVideoDemanda,
    ADTipoNoticiaTitulo,
    ADTipoNoticiaPersonalizarPortada,
    ADTipoNoticiaMasContenidosLocales,
    ADTipoNoticiaFirmasLaAficion,
    ADTipoNoticiaATiempoLaAficion,
    ADTipoNoticiaVideoLaAficion,
    ADTipoNoticiaFavorito,
    ADTipoNoticiaFirmaFavorito,
    ADTipoNoticiaReportaje,
    ADTipoNoticiaEntrevista,
    ADTipoNoticiaCronica,
    ADTipoNoticiaDigital,
    ADTipoNoticiaTribuna,
    ADTipoNoticiaTribunaInvitado,
    ADTipoNoticiaCampeonatoPartidoEnVivo,
    ADTipoNoticiaBlog,
    ADTipoNoticiaVideoYoutube,
    ADTipoNoticiaFinancialTimes,
    ADTipoNoticiaElPoligrafo,
    ADTipoNoticiaActor,
    ADTipoNoticiasForos,
    ADTipoNoticiaArchivo,
    ADTipoNoticiaWebView,
    ADTipoNoticiaCuadrantePolitico,
    ADTipoNoticiaPublicidad,
    ADTipoNoticiaHeaderAlMinuto,
    ADTipoNoticiaDigitalDownloads,
    /**
     * Ordinal 45 is the highest; inserting or reordering constants shifts the ordinals that
     * CREATOR relies on.
     */
    ADTipoNoticiaDigitalPortada;

    /**
     * No file descriptors are written, so the contents flags are 0.
     */
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(ordinal)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<ADTipoNoticia> = object : Parcelable.Creator<ADTipoNoticia> {

            override fun createFromParcel(source: Parcel): ADTipoNoticia {
                // Reads back the ordinal written by writeToParcel; a value outside 0..45 makes the
                // lookup throw ArrayIndexOutOfBoundsException.
                return ADTipoNoticia.values()[source.readInt()]
            }

            override fun newArray(size: Int): Array<ADTipoNoticia?> {
                // Gives a null-filled array of the requested size for reading arrays of this type.
                return arrayOfNulls(size)
            }
        }
    }
}
