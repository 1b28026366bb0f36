/*
 * Shows a circle drawn at a bracelet's real diameter and lets the user pick a size with a slider.
 * onCreate reads the serialized sizes from the arguments, then getSizes converts each diameter
 * from getSizesInCm into pixels in listSizes, so listSizes and sizes share indexes; this must
 * finish before onCreateView reads listSizes. With no sizes, a default table of thirteen diameters
 * is used, and the slider value plus 10 is shown as the size. The ruler and number lists beside
 * the circle show its scale.
 */
package com.code.pirates.onegold.shop.ui.fragment

import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.code.pirates.onegold.R
import com.code.pirates.onegold.shop.model.Size
import com.code.pirates.onegold.shop.ui.activity.ShopActivity
import com.code.pirates.onegold.shop.ui.adapter.NumberAdapter
import com.code.pirates.onegold.shop.ui.adapter.RulerAdapter
import com.google.android.material.slider.Slider
import java.util.stream.Collectors
import java.util.stream.IntStream

class CheckBraceletSizeFragment : Fragment() {

    /**
     * Circle diameters in pixels, one per entry of getSizesInCm, filled once in onCreate.
     */
    private val listSizes: MutableList<Int> = mutableListOf()
    private var sizes: ArrayList<Size> = arrayListOf()

    companion object {
        private const val EXTRA_SIZES = "EXTRA_SIZES"
        val TAG = CheckBraceletSizeFragment::class.java.simpleName
        // Copies the list into an ArrayList so it can be stored with putSerializable.
        fun newInstance(sizes: MutableList<Size>) = CheckBraceletSizeFragment().apply {
            arguments = Bundle().apply {
                putSerializable(EXTRA_SIZES, ArrayList(sizes))
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // Only sizes with a diameter (11 to 23) are kept, so sizes and listSizes stay in line.
            sizes = (it.getSerializable(EXTRA_SIZES) as ArrayList<Size>).filterTo(arrayListOf()) { s -> s.size in 11..23 }
        }
        getSizes()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_check_size_bracelet, container, false)
        val tvCircle = view.findViewById<TextView>(R.id.circle)

        // With sizes, the circle starts at the first chosen size; without, index 6 is the 5.4 cm
        // diameter that matches the default label 17 set below.
        val size = if (sizes.isNotEmpty()) listSizes[0] else listSizes[6]
        val lp: LinearLayout.LayoutParams = LinearLayout.LayoutParams(size, size)
        tvCircle.layoutParams = lp
        tvCircle.visibility = View.VISIBLE
        if (sizes.isEmpty()) {
            view.findViewById<Slider>(R.id.slider).value = 7f
            view.findViewById<TextView>(R.id.tvNumber).text = "17"
        } else if (sizes.size > 1) {
            // The slider steps over indexes into sizes, so value i picks both sizes[i] for the
            // label and listSizes[i] for the circle; for example, three sizes give a range of 0 to
            // 2.
            view.findViewById<Slider>(R.id.slider).valueFrom = 0f
            view.findViewById<Slider>(R.id.slider).valueTo = (sizes.size - 1).toFloat()
            view.findViewById<Slider>(R.id.slider).value = 0f
            view.findViewById<TextView>(R.id.tvNumber).text = "${sizes[0].size}"
            view.findViewById<TextView>(R.id.txtvStart).text = "${sizes[0].size}"
            view.findViewById<TextView>(R.id.txtvEnd).text = "${sizes[sizes.size - 1].size}"
        } else {
            // A single size needs no choice, so the slider is hidden; valueTo is still set to 1
            // because a Material Slider's valueTo must exceed valueFrom.
            view.findViewById<Slider>(R.id.slider).visibility = View.GONE
            view.findViewById<Slider>(R.id.slider).valueFrom = 0f
            view.findViewById<Slider>(R.id.slider).valueTo = 1f
            view.findViewById<Slider>(R.id.slider).value = 0f
            view.findViewById<TextView>(R.id.tvNumber).text = "${sizes[0].size}"
        }
        view.findViewById<Slider>(R.id.slider).addOnChangeListener{ _, v, _ ->
            val size = if (sizes.isNotEmpty()) {
                val size: Int = listSizes[v.toInt()]
                view.findViewById<TextView>(R.id.tvNumber).text = "${sizes[v.toInt()].size}"
                size
            } else {
                // In the default case, value v maps to table index v - 1 and to size v + 10; for
                // example, v = 7 gives index 6, 5.4 cm and label 17.
                val size: Int = listSizes[v.toInt() - 1]
                view.findViewById<TextView>(R.id.tvNumber).text = "${v.toInt() + 10}"
                size
            }
            // The circle and its enclosing layout get the same width and height, so both follow
            // the chosen diameter.
            val params = view.findViewById<TextView>(R.id.circle).layoutParams
            params.width = size
            params.height = size
            view.findViewById<TextView>(R.id.circle).layoutParams = params
            val paramsLinearLayout = view.findViewById<LinearLayout>(R.id.circleLinear).layoutParams
            paramsLinearLayout.width = size
            paramsLinearLayout.height = size
            view.findViewById<LinearLayout>(R.id.circleLinear).layoutParams = paramsLinearLayout
        }

        // Eight entries, 0 to 7, so the ruler shows eight rows of about 10.1 mm each.
        val listValuesRuler = IntStream.rangeClosed(0, 7).boxed().collect(Collectors.toList())
        val listValuesNumber = IntStream.rangeClosed(0, 7).boxed().collect(Collectors.toList())

        /*
        * Ruler
        * */
        val adapter = RulerAdapter(activity as ShopActivity, listValuesRuler)
        view.findViewById<ListView>(R.id.listViewRuler).adapter = adapter
        /*
        * Numbers
        * */
        val adapterNumber = NumberAdapter(activity as ShopActivity, listValuesNumber)
        view.findViewById<ListView>(R.id.listViewNumbers).adapter = adapterNumber
        return view
    }

    override fun onStart() {
        super.onStart()
        if (activity != null) {
            (activity as ShopActivity).setOptionsMenu(3)
        }
    }

    override fun onResume() {
        super.onResume()
        (activity as ShopActivity).findViewById<TextView>(R.id.tvTitle).text = getString(R.string.check_my_size)
    }

    private fun getSizes() {
        for (size in getSizesInCm()) {
            // A diameter in centimetres times 10 gives millimetres, which applyDimension turns
            // into pixels; for example, 5.4 cm becomes 54 mm.
            val sizeInPx = (TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_MM, (size * 10).toFloat(), resources.displayMetrics)).toInt()
            listSizes.add(sizeInPx)
        }
    }

    private fun getSizesInCm(): List<Double> {
        val list: MutableList<Double> = mutableListOf()
        // The default table lists the diameters for sizes 11 to 23 in order, with index 0 being
        // size 11.
        if (sizes.isEmpty()) {
            list.add(3.6)
            list.add(3.9)
            list.add(4.2)
            list.add(4.5)
            list.add(4.8)
            list.add(5.1)
            list.add(5.4)
            list.add(5.7)
            list.add(6.0)
            list.add(6.3)
            list.add(6.5)
            list.add(6.9)
            list.add(7.2)
        } else {
            for (size in sizes) {
                // Only sizes 11 to 23 reach here (onCreate drops the rest), each adding a diameter.
                when (size.size!!) {
                    11 -> list.add(3.6)
                    12 -> list.add(3.9)
                    13 -> list.add(4.2)
                    14 -> list.add(4.5)
                    15 -> list.add(4.8)
                    16 -> list.add(5.1)
                    17 -> list.add(5.4)
                    18 -> list.add(5.7)
                    19 -> list.add(6.0)
                    20 -> list.add(6.3)
                    21 -> list.add(6.5)
                    22 -> list.add(6.9)
                    23 -> list.add(7.2)
                }
            }
        }
        return list
    }
}
