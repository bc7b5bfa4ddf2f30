package belnetor.dma.ui.utils.views

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView

import com.ixvoza.superconnect.R

import java.util.ArrayList

/*
* Estende un ArrayAdapter per la gestione di un item inserito in uno spinner.
*/
class CustomSpinnerWithImageAdapter(
    context: Context,
    resource: Int,
    private val objects: ArrayList<Item>,
    private val spinnerId: String,
    private val arrowId: String
) : ArrayAdapter<CustomSpinnerWithImageAdapter.Item>(context, resource, objects) {

    //Utilizzato per costruire la view per i layout
    //"R.layout.first_row_custom_spinner_with_image" e "R.layout.item_custom_spinner_with_image".
    private var inflater: LayoutInflater? = LayoutInflater.from(context)

    //Valore dell'identificativo di risorsa passato nel Costruttore come argomento (resource = Int)
    private var rowLayout: Int? = null

    /**
     * The resource id is kept in rowLayout, but getView and getDropDownView always inflate their
     * own fixed layouts.
     */
    init {

        this.rowLayout = resource

    }

    /**
     * Reads straight from the list passed in, so position must be within 0 until objects.size or
     * an IndexOutOfBoundsException is thrown.
     */
    override fun getItem(position: Int): Item {

        //Utilizza la classe Item predefinita per gli oggetti interni all'adapter
        return this.objects[position]

    }

    /**
     * The id is the position itself, so ids do not stay with an item if the list changes.
     */
    override fun getItemId(position: Int): Long {

        return position.toLong()

    }
    /*
     *
     * Restituisce la view dell'elemento selezionato mostrata nello spinner chiuso.
     * Se convertView e' null viene inflazionato R.layout.first_row_custom_spinner_with_image,
     * altrimenti convertView viene riutilizzato aggiornandone il contenuto.
     *
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {

        //Nel caso di una View riutilizzata si crea l'Item della posizione corrente, lo si salva nel tag e si aggiorna la view
        if (convertView != null) {

            val reusedItem = Item(objects[position].text, objects[position].image, spinnerId, arrowId)
            convertView.tag = reusedItem
            reusedItem.inflateFirstItem(convertView)

            // The reused view gets a new Item for the current position, stored in its tag, and
            // that Item is what gets redrawn here.
            return convertView

        }

        //Inflaziona la view della prima riga
        val firstView: View? = inflater?.inflate(R.layout.first_row_custom_spinner_with_image, parent, false)

        //Costruisci l'oggetto esteso con i parametri presi dalla lista data al costruttore della classe padre
        val item = Item(
                objects[position].text,
                objects[position]. image,
                spinnerId,
                arrowId
        )

        //Passa l'oggetto al tag della view
        firstView?.tag = item

        //Popola la view con il testo e i content description dell'item
        item.inflateFirstItem(firstView)

        //Se non e' stata creata alcuna view si usa quella di default
        return firstView ?: super.getView(position, convertView, parent)

    }

    /************************************
     *     GETDROPDOWNVIEW
     *
     * Restituisce la view di una riga del menu a tendina dello spinner
     * (R.layout.item_custom_spinner_with_image).
     *************************************/
    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {

        // A recycled row gets a new Item for the current position, stored in its tag.
        if (convertView != null) {

            val reusedItem = Item(
                    objects[position].text,
                    objects[position].image,
                    objects[position].textId,
                    objects[position].imageId
            )
            convertView.tag = reusedItem
            reusedItem.inflateDropdownItem(convertView)

            return convertView

        }

        // Passing parent with false applies the parent's layout params without attaching the row.
        val dropdownView: View? = inflater?.inflate(R.layout.item_custom_spinner_with_image, parent, false)

        // Rows use each element's own textId and imageId as content descriptions, while the closed
        // view uses spinnerId and arrowId.
        val item = Item(
                objects[position].text,
                objects[position].image,
                objects[position].textId,
                objects[position].imageId
        )

        // Storing the Item in the tag lets a recycled view be refreshed without rebuilding it.
        dropdownView?.tag = item

        item.inflateDropdownItem(dropdownView)

        // Used only when inflation gave no view.
        return dropdownView ?: super.getView(position, convertView, parent)

    }

    override fun getCount(): Int {
        return objects.size
    }

    /************************************
     *         Inner Class
     *
     * Classe relativa agli item di cui e' composta la lista
     *************************************/
    class Item(val text: String, val image: Drawable?, val textId: String, val imageId: String){

        /**
         * These references are looked up again on every inflate call, so they always point into
         * the last view passed in.
         */
        private var textView: AppCompatTextView? = null
        private var imageView: AppCompatImageView? = null

        /************************************
         *           Inner Func
         *
         * Recupera le view del layout(R.layout.item_custom_spinner_with_image) e
         * vi inserisce i parametri passati alla costruzione dell'oggetto Item
         *************************************/
        fun inflateDropdownItem(convertView: View?) {

            // If the view is null or lacks the id, the reference is null and every setter below
            // does nothing.
            textView = convertView?.findViewById(R.id.text)

            imageView = convertView?.findViewById(R.id.image)

            //Setta image and text
            textView?.text = text

            // A null image clears any drawable the row showed before.
            imageView?.setImageDrawable(image)

            //Setta i content description degli oggetti del layout della view
            textView?.contentDescription = textId

            imageView?.contentDescription = imageId

        }

        /************************************
         *           Inner Func
         *
         * Come inflateDropdownItem, ma senza impostare l'immagine
         *************************************/
        fun inflateFirstItem(convertView: View?) {

            // No drawable is set here, so the image view keeps whatever its layout defines.
            textView = convertView?.findViewById(R.id.text)

            imageView = convertView?.findViewById(R.id.image)

            //Setta il testo
            textView?.text = text

            //Setta i content description degli oggetti del layout della view
            textView?.contentDescription = textId

            imageView?.contentDescription = imageId

        }

    }

}
