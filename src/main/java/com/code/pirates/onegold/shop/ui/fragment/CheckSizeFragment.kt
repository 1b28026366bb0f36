/*
 * Shows a circle drawn at a real-world diameter for a size number, with a slider to step through
 * sizes and labels for the number and its millimetre value. newInstance stores the size list in
 * the arguments. onCreate reads that list and builds the centimetre and pixel tables once.
 * onCreateView shows the starting size, and each slider change reads both tables at the same index
 * to resize the circle. With no sizes passed, the full 36-entry table is used and the slider value
 * is the size number itself; otherwise the slider value is a position in the passed list.
 */
package com.code.pirates.onegold.shop.ui.fragment

import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.code.pirates.onegold.shop.model.Size
import com.code.pirates.onegold.shop.ui.activity.ShopActivity
import com.google.android.material.slider.Slider

/**
 * Must be hosted by ShopActivity: onResume and onStart cast the activity to it.
 */
class CheckSizeFragment : Fragment() {

    /**
     * Pixel diameters of the circle, one per entry of listInCm and in the same order.
     */
    private val listSizes = mutableListOf<Int>()
    /**
     * Replaced by the list in the arguments. It stays empty only when no arguments were set.
     */
    private var sizes = arrayListOf<Size>()
    /**
     * Centimetres; each entry lines up with sizes when sizes is not empty.
     */
    private val listInCm = mutableListOf<Double>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // Unchecked cast. The bundle entry is the ArrayList written by newInstance.
            sizes = it.getSerializable(EXTRA_SIZES) as ArrayList<Size>
        }
        // Must run after sizes is read, because getSizesInCm picks the full table or the passed
        // sizes by whether sizes is empty.
        getSizes()
    }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(com.code.pirates.onegold.R.layout.fragment_check_size, container, false)


        val numberSize: Int

        if (sizes.isNotEmpty()){
            // The first passed size is the starting point, matching the slider value of 0 set
            // below.
            numberSize = listSizes[0]
            view.findViewById<TextView>(com.code.pirates.onegold.R.id.tvMM).text = "${String.format(
                "%.1f",
                listInCm[0] * 10
            )} MM"

            view.findViewById<TextView>(com.code.pirates.onegold.R.id.tvMM).textSize = 10f
        } else {
            // Index 17 is size 18 in the full table, matching the slider value of 18 set below.
            // For example, 1.80 cm shows as "18.0 MM".
            numberSize = listSizes[17]
            view.findViewById<TextView>(com.code.pirates.onegold.R.id.tvMM).text = "${String.format(
                "%.1f",
                listInCm[17] * 10
            )} MM"

            view.findViewById<TextView>(com.code.pirates.onegold.R.id.tvMM).textSize = 14f
        }

        // The circle view's width and height are both set to the pixel diameter, so it stays
        // round.
        val params = view.findViewById<TextView>(com.code.pirates.onegold.R.id.circle).layoutParams
        params.height = numberSize
        params.width = numberSize
        view.findViewById<TextView>(com.code.pirates.onegold.R.id.circle).layoutParams = params
        view.findViewById<TextView>(com.code.pirates.onegold.R.id.circle).visibility = View.VISIBLE

        if (sizes.isEmpty()){
            view.findViewById<Slider>(com.code.pirates.onegold.R.id.slider).value = 18f
            view.findViewById<TextView>(com.code.pirates.onegold.R.id.tvNumber).text = "18"
        } else if (sizes.size > 1) {
            // The slider walks positions in sizes rather than size numbers. Five sizes give a
            // range of 0 to 4, and the end labels show the first and last size numbers.
            view.findViewById<Slider>(com.code.pirates.onegold.R.id.slider).valueFrom = 0f
            view.findViewById<Slider>(com.code.pirates.onegold.R.id.slider).valueTo = (sizes.size - 1).toFloat()
            view.findViewById<Slider>(com.code.pirates.onegold.R.id.slider).value = 0f
            view.findViewById<TextView>(com.code.pirates.onegold.R.id.tvNumber).text = "${sizes[0].size}"
            view.findViewById<TextView>(com.code.pirates.onegold.R.id.txtvStart).text = "${sizes[0].size}"
            view.findViewById<TextView>(com.code.pirates.onegold.R.id.txtvEnd).text = "${sizes[sizes.size-1].size}"
        } else {
            // With a single size the slider is hidden, yet a range of 0 to 1 is still set. The
            // Material Slider rejects a range whose start is not below its end, which 0 to 0 would
            // be.
            view.findViewById<Slider>(com.code.pirates.onegold.R.id.slider).visibility = View.GONE
            view.findViewById<Slider>(com.code.pirates.onegold.R.id.slider).valueFrom = 0f
            view.findViewById<Slider>(com.code.pirates.onegold.R.id.slider).valueTo = 1f
            view.findViewById<Slider>(com.code.pirates.onegold.R.id.slider).value = 0f
            view.findViewById<TextView>(com.code.pirates.onegold.R.id.tvNumber).text = "${sizes[0].size}"
            view.findViewById<TextView>(com.code.pirates.onegold.R.id.txtvStart).visibility = View.GONE
            view.findViewById<TextView>(com.code.pirates.onegold.R.id.txtvEnd).visibility = View.GONE
        }



        // Each change repeats the lookup done at creation for the new index. The text size grows
        // one step per four indices: index 5 gives 5 / 4 + 8 = 9.
        view.findViewById<Slider>(com.code.pirates.onegold.R.id.slider).addOnChangeListener { slider, value, fromUser ->

            val size: Int

            if (sizes.isNotEmpty()){
                // Truncates the float slider value to a list position. The value is whole when the
                // slider steps in units.
                val index = value.toInt()
                size = listSizes[index]
                view.findViewById<TextView>(com.code.pirates.onegold.R.id.tvNumber).text = "${sizes[index].size}"
                view.findViewById<TextView>(com.code.pirates.onegold.R.id.tvMM).text = "${String.format(
                    "%.1f",
                    listInCm[index] * 10
                )} MM"
                view.findViewById<TextView>(com.code.pirates.onegold.R.id.tvMM).textSize = (index / 4 + 8).toFloat()
            } else {
                // Size numbers start at 1 while the table starts at index 0. A value of 18 gives
                // index 17 (1.80 cm), so the text size is 17 / 4 + 8 = 12.
                val index = value.toInt()-1
                size = listSizes[index]
                // Shows the slider value itself as the size number, since here it is the size and
                // not a position.
                view.findViewById<TextView>(com.code.pirates.onegold.R.id.tvNumber).text = "${value.toInt()}"
                view.findViewById<TextView>(com.code.pirates.onegold.R.id.tvMM).text = "${String.format(
                    "%.1f",
                    listInCm[index] * 10
                )} MM"
                view.findViewById<TextView>(com.code.pirates.onegold.R.id.tvMM).textSize = (index / 4 + 8).toFloat()
            }

            val params = view.findViewById<TextView>(com.code.pirates.onegold.R.id.circle).layoutParams
            params.height = size
            params.width = size
            view.findViewById<TextView>(com.code.pirates.onegold.R.id.circle).layoutParams = params
        }
        return view
    }

    override fun onStart() {
        super.onStart()
        // The argument 3 is passed through as it stands. activity may be null here, so the let
        // skips the call in that case.
        activity?.let { (it as ShopActivity).setOptionsMenu(3) }
    }

    override fun onResume() {
        super.onResume()
        (activity as ShopActivity).findViewById<TextView>(com.code.pirates.onegold.R.id.tvTitle).text = getString(com.code.pirates.onegold.R.string.check_my_size)
    }

    /**
     * Fills listInCm and listSizes in the same loop order, so index i in both lists refers to the
     * same size. Calling it twice would append a second copy of each list.
     */
    private fun getSizes(){
        listInCm.addAll(getSizesInCm())

        for (i in listInCm){
            // Centimetres times 10 gives millimetres. COMPLEX_UNIT_MM then converts millimetres to
            // pixels using the screen's metrics, and toInt drops the fraction. For example, 1.80
            // cm becomes 18 mm and then that many pixels for this display.
            val sizeInMM = (i * 10).toFloat()
            val size = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_MM,
                sizeInMM,
                resources.displayMetrics
            ).toInt()
            listSizes.add(size)
        }
    }


    // Diameter in centimetres for each size from 1 to 36
    private fun getSizesInCm(): List<Double> {
        val list = mutableListOf<Double>()

        // With no passed sizes, the whole table is returned in size order 1 to 36, so the list
        // index is the size number minus one.
        if (sizes.isEmpty()){
            list.add(1.20)
            list.add(1.30)
            list.add(1.35)
            list.add(1.40)
            list.add(1.45)
            list.add(1.50)
            list.add(1.52)
            list.add(1.55)
            list.add(1.58)
            list.add(1.60)
            list.add(1.62)
            list.add(1.65)
            list.add(1.67)
            list.add(1.70)
            list.add(1.73)
            list.add(1.76)
            list.add(1.78)
            list.add(1.80)
            list.add(1.85)
            list.add(1.90)
            list.add(1.95)
            list.add(1.98)
            list.add(2.00)
            list.add(2.05)
            list.add(2.08)
            list.add(2.10)
            list.add(2.15)
            list.add(2.18)
            list.add(2.20)
            list.add(2.22)
            list.add(2.25)
            list.add(2.29)
            list.add(2.31)
            list.add(2.35)
            list.add(2.39)
            list.add(2.43)
        } else {
            // One entry per passed size, in the passed order. A null size number throws at !!
            // before any entry is added for it.
            for (size in sizes) {
                when (size.size!!) {
                    1 -> list.add(1.20)
                    2 -> list.add(1.30)
                    3 -> list.add(1.35)
                    4 -> list.add(1.40)
                    5 -> list.add(1.45)
                    6 -> list.add(1.50)
                    7 -> list.add(1.52)
                    8 -> list.add(1.55)
                    9 -> list.add(1.58)
                    10 -> list.add(1.60)
                    11 -> list.add(1.62)
                    12 -> list.add(1.65)
                    13 -> list.add(1.67)
                    14 -> list.add(1.70)
                    15 -> list.add(1.73)
                    16 -> list.add(1.76)
                    17 -> list.add(1.78)
                    18 -> list.add(1.80)
                    19 -> list.add(1.85)
                    20 -> list.add(1.90)
                    21 -> list.add(1.95)
                    22 -> list.add(1.98)
                    23 -> list.add(2.00)
                    24 -> list.add(2.05)
                    25 -> list.add(2.08)
                    26 -> list.add(2.10)
                    27 -> list.add(2.15)
                    28 -> list.add(2.18)
                    29 -> list.add(2.20)
                    30 -> list.add(2.22)
                    31 -> list.add(2.25)
                    32 -> list.add(2.29)
                    33 -> list.add(2.31)
                    34 -> list.add(2.35)
                    35 -> list.add(2.39)
                    36 -> list.add(2.43)
                }
            }
        }

        return list
    }

    companion object {
        /**
         * The simple class name, "CheckSizeFragment".
         */
        val TAG: String = CheckSizeFragment::class.java.simpleName
        private const val EXTRA_SIZES = "EXTRA_SIZES"

        /**
         * Copies the sizes into an ArrayList because the bundle stores a Serializable value. Size
         * elements must be serializable as well.
         */
        fun newInstance(sizes: List<Size>) =
            CheckSizeFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(EXTRA_SIZES, ArrayList(sizes))
                }
            }
    }
}
