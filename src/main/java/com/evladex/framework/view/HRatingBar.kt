/*
 * Shows a rating from zero to five as a row of five star images, each empty, half or full. Each
 * constructor inflates the rating_bar layout once and keeps its root in navbar. setProgress then
 * looks up the five star views under that root and swaps their drawables, so it can only run after
 * construction has set the lateinit navbar.
 */
package com.evladex.framework.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import framework.R

class HRatingBar:LinearLayout {
    /**
     * Every constructor ends in inflateNavbar, so navbar is always set once the view exists,
     * whichever constructor the inflater or code uses.
     */
    constructor(context: Context) : super(context) {
        inflateNavbar()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflateNavbar()
    }

    constructor(
        context: Context?,
        attrs: AttributeSet?,
        defStyle: Int
    ) : super(context, attrs, defStyle) {
        inflateNavbar()
    }

    /**
     * Root of the inflated rating_bar layout; star1 to star5 are looked up under it again on every
     * setProgress call.
     */
    lateinit var navbar: View

    /**
     * Inflating with attachToRoot false returns the layout's own root with layout params built for
     * this LinearLayout, and addView then attaches it. A second call would add another copy and
     * point navbar at it, leaving the old stars on screen.
     */
    fun inflateNavbar() {
        navbar = LayoutInflater.from(context).inflate(R.layout.rating_bar, this, false)
        addView(navbar)
    }

    // All stars start empty, then are marked full or half depending on the range the value falls in
    fun setProgress(i:Double){
        navbar.findViewById<ImageView>(R.id.star1).setImageResource(R.drawable.empty_star)
        navbar.findViewById<ImageView>(R.id.star2).setImageResource(R.drawable.empty_star)
        navbar.findViewById<ImageView>(R.id.star3).setImageResource(R.drawable.empty_star)
        navbar.findViewById<ImageView>(R.id.star4).setImageResource(R.drawable.empty_star)
        navbar.findViewById<ImageView>(R.id.star5).setImageResource(R.drawable.empty_star)
        // Whole numbers are matched with == and the ranges between them are open. For example, 4.5
        // gives star1 to star4 full and star5 half, and 0 leaves all five empty.
        if(i>0&&i<1){
            navbar.findViewById<ImageView>(R.id.star1).setImageResource(R.drawable.half_star)
        }else if(i==1.0){
            navbar.findViewById<ImageView>(R.id.star1).setImageResource(R.drawable.full_star)
        }else if(i>1&&i<2){
            navbar.findViewById<ImageView>(R.id.star1).setImageResource(R.drawable.full_star)
            navbar.findViewById<ImageView>(R.id.star2).setImageResource(R.drawable.half_star)
        }else if(i==2.0){
            navbar.findViewById<ImageView>(R.id.star1).setImageResource(R.drawable.full_star)
            navbar.findViewById<ImageView>(R.id.star2).setImageResource(R.drawable.full_star)
        }else if(i>2&&i<3){
            navbar.findViewById<ImageView>(R.id.star1).setImageResource(R.drawable.full_star)
            navbar.findViewById<ImageView>(R.id.star2).setImageResource(R.drawable.full_star)
            navbar.findViewById<ImageView>(R.id.star3).setImageResource(R.drawable.half_star)
        }else if(i==3.0){
            navbar.findViewById<ImageView>(R.id.star1).setImageResource(R.drawable.full_star)
            navbar.findViewById<ImageView>(R.id.star2).setImageResource(R.drawable.full_star)
            navbar.findViewById<ImageView>(R.id.star3).setImageResource(R.drawable.full_star)
        }else if(i>3&&i<4){
            navbar.findViewById<ImageView>(R.id.star1).setImageResource(R.drawable.full_star)
            navbar.findViewById<ImageView>(R.id.star2).setImageResource(R.drawable.full_star)
            navbar.findViewById<ImageView>(R.id.star3).setImageResource(R.drawable.full_star)
            navbar.findViewById<ImageView>(R.id.star4).setImageResource(R.drawable.half_star)
        }else if(i==4.0){
            navbar.findViewById<ImageView>(R.id.star1).setImageResource(R.drawable.full_star)
            navbar.findViewById<ImageView>(R.id.star2).setImageResource(R.drawable.full_star)
            navbar.findViewById<ImageView>(R.id.star3).setImageResource(R.drawable.full_star)
            navbar.findViewById<ImageView>(R.id.star4).setImageResource(R.drawable.full_star)
        }else if(i>4&&i<5){
            navbar.findViewById<ImageView>(R.id.star1).setImageResource(R.drawable.full_star)
            navbar.findViewById<ImageView>(R.id.star2).setImageResource(R.drawable.full_star)
            navbar.findViewById<ImageView>(R.id.star3).setImageResource(R.drawable.full_star)
            navbar.findViewById<ImageView>(R.id.star4).setImageResource(R.drawable.full_star)
            navbar.findViewById<ImageView>(R.id.star5).setImageResource(R.drawable.half_star)
        }else if(i>=5){
            navbar.findViewById<ImageView>(R.id.star1).setImageResource(R.drawable.full_star)
            navbar.findViewById<ImageView>(R.id.star2).setImageResource(R.drawable.full_star)
            navbar.findViewById<ImageView>(R.id.star3).setImageResource(R.drawable.full_star)
            navbar.findViewById<ImageView>(R.id.star4).setImageResource(R.drawable.full_star)
            navbar.findViewById<ImageView>(R.id.star5).setImageResource(R.drawable.full_star)
        }
    }

}
