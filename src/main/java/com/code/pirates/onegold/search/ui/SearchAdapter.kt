/*
 * Adapts shops and ads into one RecyclerView list, where every tenth row and the final row show an
 * ad and all other rows show shops in order. getItemViewType and onBindViewHolder use the same
 * position arithmetic to pick the row kind, so they must stay in step for the holder casts to
 * succeed. Each holder binds one item, loads its image with Picasso and forwards card taps to the
 * matching listener.
 */
package com.code.pirates.onegold.search.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.code.pirates.onegold.R
import com.code.pirates.onegold.home.model.AdsItem
import com.code.pirates.onegold.home.model.ShopItem
import com.google.android.material.card.MaterialCardView
import com.makeramen.roundedimageview.RoundedImageView
import com.squareup.picasso.Picasso

class SearchAdapter(
    private val shopsList: List<ShopItem>,
    private val adsList: List<AdsItem>,
    private val shopClickListener: Function1<ShopItem, Unit>,
    private val adsClickListener: Function1<AdsItem, Unit>
) : RecyclerView.Adapter<SearchAdapter.ViewHolder>(){

    private val TAG = SearchAdapter::class.simpleName

    private val SHOP_TYPE = 1
    private val AD_TYPE = 2

    override fun getItemCount(): Int {
        return shopsList.size + adsList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // divider counts the tenth rows at or before this position, which is the number of ads
        // already placed. For example, position 25 gives 2, so the shop index is 23, and position
        // 19 gives ad index 1.
        val divider = (position + 1) / 10
        var ads_position = divider - 1

        // Below position 9 divider is 0, so the index is clamped to the first ad.
        if(ads_position < 0)
            ads_position = 0

        var last_ads = false

        // A last ad off the tenth places follows `divider` earlier ads, so it is ad number divider.
        if((position + 1) == (shopsList.size + adsList.size)) {
            last_ads = true
            if ((position + 1) % 10 != 0) ads_position = divider
        }

        // This uses the same test as getItemViewType, so the holder here is the type that was
        // created for this row.
        if(((position + 1) % 10 != 0) && !last_ads) {
            (holder as SearchAdapter.ShopViewHolder).bind(
                shopsList[position - divider],
                shopClickListener
            )
        } else {
            (holder as SearchAdapter.AdsViewHolder).bind(
                adsList[ads_position],
                adsClickListener
            )
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        if(viewType == SHOP_TYPE){
            return ShopViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_shop_home, parent, false))
        } else {
            return AdsViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_ad_search, parent, false))
        }
    }

    /**
     * Example: with 17 shops and 2 ads, rows 0-8 and 10-17 are shops, while row 9 and row 18 are
     * ads.
     */
    override fun getItemViewType(position: Int): Int {
        if(((position + 1) % 10 != 0) && ((position + 1) != (shopsList.size + adsList.size)))
            return SHOP_TYPE
        else
            return AD_TYPE
    }

    open class ViewHolder(view: View): RecyclerView.ViewHolder(view){

    }

    class ShopViewHolder(view: View): ViewHolder(view){

        private val imgShop: RoundedImageView = view.findViewById(R.id.imgShop)
        private val tvShopName: TextView = view.findViewById(R.id.tvShopName)
        private val cardShop: MaterialCardView = view.findViewById(R.id.cardShop)

        fun bind (shopItem: ShopItem, clickListener: (ShopItem) -> Unit){

            // Images larger than 1500x1500 are scaled down to that size, and smaller ones load
            // unscaled.
            Picasso
                .get()
                .load(shopItem.logoImage)
                .resize(1500, 1500)
                .onlyScaleDown()
                .into(imgShop)
            tvShopName.setText(shopItem.name)

            // The listener is set on every bind, so a recycled card always reports the shop it
            // currently shows.
            cardShop.setOnClickListener {
                clickListener(shopItem)
            }

        }

    }

    class AdsViewHolder(private val view: View): ViewHolder(view){

        private val imgAd: ImageView = view.findViewById(R.id.imgAd)
        private val cardAd: MaterialCardView = view.findViewById(R.id.cardAd)

        fun bind (item: AdsItem, clickAdsListener: (AdsItem) -> Unit){

            // fit() waits until imgAd has been measured, then loads the ad at that size.
            Picasso
                .get()
                .load(item.adImage)
                .fit()
                .into(imgAd)
            cardAd.setOnClickListener {
                clickAdsListener(item)
            }

        }

    }

}
