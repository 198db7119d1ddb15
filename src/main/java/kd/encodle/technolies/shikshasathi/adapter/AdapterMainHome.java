/*
 * Lays out the home screen as six fixed sections in one RecyclerView: a banner slider with a
 * search box, a grid of category tiles, an offer slider, a trending-course grid, an offer-product
 * grid and a WhatsApp contact row. getItemViewType returns the position itself, so each section
 * gets its own layout and holder, and onBindViewHolder fills only the views that holder looked up.
 * Both sliders wrap looping adapters and jump from an edge placeholder page to the matching real
 * page once scrolling settles. Category taps store a filter value in SessionManager first and then
 * replace the main fragment with a SchoolFragment.
 */
package kd.encodle.technolies.shikshasathi.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import kd.encodle.technolies.shikshasathi.R;
import kd.encodle.technolies.shikshasathi.activity.ProductsActivity;
import kd.encodle.technolies.shikshasathi.activity.ProjectActivity;
import kd.encodle.technolies.shikshasathi.component.CustomViewPager;
import kd.encodle.technolies.shikshasathi.fragment.HomeFragment;
import kd.encodle.technolies.shikshasathi.fragment.SchoolFragment;
import kd.encodle.technolies.shikshasathi.model.Banner;
import kd.encodle.technolies.shikshasathi.model.Course;
import kd.encodle.technolies.shikshasathi.model.Offer;
import kd.encodle.technolies.shikshasathi.roomdatabase.ProductDB;
import kd.encodle.technolies.shikshasathi.util.ConnectionDetector;
import kd.encodle.technolies.shikshasathi.util.Constant;
import kd.encodle.technolies.shikshasathi.util.SessionManager;
import kd.encodle.technolies.shikshasathi.util.Utility;

import me.relex.circleindicator.CircleIndicator;

public class AdapterMainHome extends RecyclerView.Adapter<AdapterMainHome.MyHolder> implements View.OnClickListener {

    Context ctx;
    ArrayList<Banner> banner_list;
    ArrayList<Offer> offer_list;
    ArrayList<Course> trending_list;
    ArrayList<ProductDB> offerproduct_list;

    HomeFragment fragment;

    SessionManager sessionManager;

    /**
     * The four lists are stored by reference, so each section shows whatever they hold when it is
     * bound.
     */
    public AdapterMainHome(Context ctx, ArrayList<Banner> banner_list,
                           ArrayList<Offer> offer_list, ArrayList<Course> trending_list,
                           ArrayList<ProductDB> offerproduct_list, HomeFragment fragment) {

        this.ctx = ctx;
        this.banner_list = banner_list;
        this.offer_list = offer_list;
        this.fragment = fragment;
        this.trending_list = trending_list;
        this.offerproduct_list = offerproduct_list;

        sessionManager = new SessionManager(ctx);
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // view stays null for any type outside 0 to 5; a count of 6 and types equal to positions
        // keep viewType inside that range.
        View view = null;

        if (viewType == 0)
            view = LayoutInflater.from(ctx).inflate(R.layout.adp_home_first, parent, false);

        if (viewType == 1)
            view = LayoutInflater.from(ctx).inflate(R.layout.adp_home_second, parent, false);

        if (viewType == 2)
            view = LayoutInflater.from(ctx).inflate(R.layout.adp_home_third, parent, false);

        if (viewType == 3)
            view = LayoutInflater.from(ctx).inflate(R.layout.adp_home_toptrending, parent, false);

        if (viewType == 4)
            view = LayoutInflater.from(ctx).inflate(R.layout.adp_home_offers, parent, false);

        if (viewType == 5)
            view = LayoutInflater.from(ctx).inflate(R.layout.adp_home_six, parent, false);

        return new MyHolder(view, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyHolder holder, final int position) {
        // Position 0 is the banner section; because the type equals the position, slider_vp and
        // the search fields were looked up for this holder and are set here.
        if (position == 0) {

            // A new looping adapter and page listener are attached every time this row is bound.
            final LoopingBannerAdapter bannerAdapter = new LoopingBannerAdapter(banner_list, ctx);
            holder.slider_vp.setAdapter(bannerAdapter);
            holder.circleIndicator.setViewPager(holder.slider_vp);

            // Auto-scroll and its interval both use Constant.SLIDER_INTERVAL, and touching the
            // pager does not stop it.
            holder.slider_vp.startAutoScroll(Constant.SLIDER_INTERVAL);
            holder.slider_vp.setInterval(Constant.SLIDER_INTERVAL);
            holder.slider_vp.setScrollDurationFactor(5);
            // Starts on page 1, the first real banner, instead of the leading placeholder at page
            // 0; false skips the animation.
            holder.slider_vp.setCurrentItem(1, false);
            holder.slider_vp.setStopScrollWhenTouch(false);

            // Jump back to the real pages when an edge placeholder is reached
            holder.slider_vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                // Target page for a pending jump, or -1 when none is due; shared between the two
                // callbacks below.
                private int jumpPosition = -1;

                @Override
                public void onPageScrolled(int i, float v, int i2) {
                }

                @Override
                public void onPageSelected(int i) {
                    // Example with 3 real banners, pages 0 to 4: selecting page 0 queues a jump to
                    // page 3, the last real one, and selecting page 4 queues a jump to page 1.
                    if (i == 0) {
                        jumpPosition = bannerAdapter.getRealCount();
                    } else if (i == bannerAdapter.getRealCount() + 1) {
                        jumpPosition = 1;
                    }
                }

                @Override
                public void onPageScrollStateChanged(int i) {
                    // The jump waits for SCROLL_STATE_IDLE so the swipe onto the placeholder
                    // finishes first; setCurrentItem with false then swaps to the real page
                    // unseen, and resetting to -1 stops it repeating.
                    if (jumpPosition >= 0 && i == ViewPager.SCROLL_STATE_IDLE) {
                        holder.slider_vp.setCurrentItem(jumpPosition, false);
                        jumpPosition = -1;
                    }
                }
            });
            holder.search_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String text = holder.search_et.getText().toString();
                    // Empty input does nothing; otherwise the text is stored under
                    // "searchong_text" before ProductsActivity starts in "searching_product" mode,
                    // and the box is cleared afterwards.
                    if (!text.equals("")) {
                        sessionManager.setData("searchong_text", text);
                        ctx.startActivity(new Intent(ctx, ProductsActivity.class).putExtra("type", "searching_product"));
                        holder.search_et.setText("");
                    }
                }
            });
        }

        // Position 1 sends all nine tiles to this adapter's own onClick, which tells them apart by
        // view id.
        if (position == 1) {
            holder.schoolbook_rl.setOnClickListener(this);
            holder.usedbook_rl.setOnClickListener(this);
            holder.colgbook_rl.setOnClickListener(this);
            holder.compbook_rl.setOnClickListener(this);
            holder.stationary_rl.setOnClickListener(this);
            holder.project_rl.setOnClickListener(this);
            holder.toys_rl.setOnClickListener(this);
            holder.bag_rl.setOnClickListener(this);
            holder.bottle_rl.setOnClickListener(this);
        }

        if (position == 2) {

            // Same looping setup as the banner, but with offer pages, no indicator and no scroll
            // duration factor call.
            final LoopingOfferAdapter bannerAdapter = new LoopingOfferAdapter(offer_list, ctx);
            holder.offer_viewPager.setAdapter(bannerAdapter);
            holder.offer_viewPager.startAutoScroll(Constant.SLIDER_INTERVAL);
            holder.offer_viewPager.setInterval(Constant.SLIDER_INTERVAL);
            holder.offer_viewPager.setCurrentItem(1, false);
            holder.offer_viewPager.setStopScrollWhenTouch(false);

            // Jump back to the real pages when an edge placeholder is reached
            holder.offer_viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                private int jumpPosition = -1;

                @Override
                public void onPageScrolled(int i, float v, int i2) {
                }

                @Override
                public void onPageSelected(int i) {
                    // Same edge rule as the banner: page 0 jumps to getRealCount() and page
                    // getRealCount()+1 jumps to 1.
                    if (i == 0) {
                        jumpPosition = bannerAdapter.getRealCount();
                    } else if (i == bannerAdapter.getRealCount() + 1) {
                        jumpPosition = 1;
                    }
                }

                @Override
                public void onPageScrollStateChanged(int i) {
                    if (jumpPosition >= 0 && i == ViewPager.SCROLL_STATE_IDLE) {
                        holder.offer_viewPager.setCurrentItem(jumpPosition, false);
                        jumpPosition = -1;
                    }
                }
            });

        }

        // Trending courses fill a three-column grid; the view-all link sets "new_used" to "new"
        // and opens SchoolFragment in "toptrending" mode.
        if (position == 3) {
            AdapterTrending trending = new AdapterTrending(ctx, trending_list);
            holder.recyclerView.setHasFixedSize(true);
            RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(ctx, 3);
            holder.recyclerView.setLayoutManager(mLayoutManager);
            holder.recyclerView.setAdapter(trending);
            holder.recyclerView.setItemAnimator(new DefaultItemAnimator());

            holder.viewall_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    sessionManager.setData("new_used", "new");
                    Utility.setMainFragment(new SchoolFragment(ctx, "toptrending"), ctx);
                }
            });

        }

        if (position == 4) {

            // Offer products reuse AdapterHomeProduct, so a tap here opens details only for a
            // logged-in session.
            AdapterHomeProduct product = new AdapterHomeProduct(ctx, offerproduct_list);
            holder.recyclerView.setHasFixedSize(true);
            RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(ctx, 3);
            holder.recyclerView.setLayoutManager(mLayoutManager);
            holder.recyclerView.setAdapter(product);
            holder.recyclerView.setItemAnimator(new DefaultItemAnimator());

        }

        if (position == 5) {
            // Position 5 looks up no child views; the whole row is the click target.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openWhatsapp();
                }
            });
        }

    }

    /**
     * Opens a WhatsApp send link with a fixed phone parameter. getPackageInfo throws
     * NameNotFoundException when no com.whatsapp package is installed, so the view intent starts
     * only after that check passes; otherwise a toast explains why nothing opened.
     */
    private void openWhatsapp() {

        String url = "https://api.whatsapp.com/send?phone=" + "+00 0000000000";

        try {
            PackageManager pm = ctx.getPackageManager();
            pm.getPackageInfo("com.whatsapp", PackageManager.GET_ACTIVITIES);
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(url));
            ctx.startActivity(i);
        } catch (PackageManager.NameNotFoundException e) {
            Utility.toastView(ctx, "Whatsapp app not installed in your phone");
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {

        ConnectionDetector.isConnected();

        // School, college and competitive tiles set "new_used" to "new" and pass their own mode.
        // Stationary, toys, bags and bottle all pass "Stationary" and differ only in the
        // "cate_type" value stored first. The project tile starts ProjectActivity without touching
        // the session.
        switch (view.getId()) {
            case R.id.rl_home_book:

                sessionManager.setData("new_used", "new");
                Utility.setMainFragment(new SchoolFragment(ctx, "school"), ctx);

                break;

            case R.id.rl_home_usedbook:

                // "used" is written before the dialog opens, so it stays in the session even if
                // the dialog is cancelled.
                sessionManager.setData("new_used", "used");
                usedDialog();

                break;

            case R.id.rl_home_collegebook:

                sessionManager.setData("new_used", "new");
                Utility.setMainFragment(new SchoolFragment(ctx, "university"), ctx);

                break;

            case R.id.rl_home_compbook:

                sessionManager.setData("new_used", "new");
                Utility.setMainFragment(new SchoolFragment(ctx, "competitive"), ctx);

                break;

            case R.id.rl_home_stationary:

                sessionManager.setData("cate_type", "Stationary");
                Utility.setMainFragment(new SchoolFragment(ctx, "Stationary"), ctx);

                break;

            case R.id.rl_home_project:

                ctx.startActivity(new Intent(ctx, ProjectActivity.class));

                break;

            case R.id.rl_home_toys:

                sessionManager.setData("cate_type", "Toys");
                Utility.setMainFragment(new SchoolFragment(ctx, "Stationary"), ctx);

                break;

            case R.id.rl_home_bags:

                sessionManager.setData("cate_type", "Bags");
                Utility.setMainFragment(new SchoolFragment(ctx, "Stationary"), ctx);

                break;

            case R.id.rl_home_bottle:

                sessionManager.setData("cate_type", "Bottle");
                Utility.setMainFragment(new SchoolFragment(ctx, "Stationary"), ctx);

                break;
        }
    }

    /**
     * Builds a fresh dialog on each call; each option dismisses it before replacing the main
     * fragment with SchoolFragment in school, university or competitive mode, and cancel only
     * dismisses.
     */
    public void usedDialog() {
        final Dialog dialog = new Dialog(ctx);
        dialog.setContentView(R.layout.dialog_books);

        final TextView schol_tv = dialog.findViewById(R.id.tv_dialbook_schol);
        final LinearLayout comp_rl = dialog.findViewById(R.id.ll_dialogused_comp);
        final LinearLayout uni_rl = dialog.findViewById(R.id.ll_dialogused_uni);
        final Button cancel_bt = dialog.findViewById(R.id.bt_dialogbook_cancel);

        schol_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dialog.dismiss();
                Utility.setMainFragment(new SchoolFragment(ctx, "school"), ctx);

            }
        });

        uni_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dialog.dismiss();
                Utility.setMainFragment(new SchoolFragment(ctx, "university"), ctx);

            }
        });

        comp_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dialog.dismiss();
                Utility.setMainFragment(new SchoolFragment(ctx, "competitive"), ctx);

            }
        });

        cancel_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dialog.dismiss();

            }
        });

        dialog.show();

    }

    @Override
    public int getItemCount() {
        // Fixed section count; the list sizes affect only the nested pagers and grids.
        return 6;
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position gives every section a distinct type, so a recycled holder is only
        // rebound to its own position and its unset fields are never read.
        return position;
    }

    class MyHolder extends RecyclerView.ViewHolder {

        CustomViewPager slider_vp;
        CircleIndicator circleIndicator;
        EditText search_et;
        ImageView search_iv;
        LinearLayout schoolbook_rl, colgbook_rl, compbook_rl, usedbook_rl, stationary_rl,
                project_rl, toys_rl, bag_rl, bottle_rl;

        CustomViewPager offer_viewPager;

        RecyclerView recyclerView;
        TextView viewall_tv;

        /**
         * Looks up only the views of its own layout, leaving fields for other types null; types 3
         * and 4 share recyclerView under different ids, and type 5 looks up nothing.
         */
        public MyHolder(@NonNull View itemView, int viewType) {
            super(itemView);

            if (viewType == 0) {
                this.slider_vp = itemView.findViewById(R.id.vp_home_slider);
                this.circleIndicator = itemView.findViewById(R.id.ci_home_indicator);
                this.search_et = itemView.findViewById(R.id.et_adphome_search);
                this.search_iv = itemView.findViewById(R.id.iv_adphome_search);
            } else if (viewType == 1) {
                this.schoolbook_rl = itemView.findViewById(R.id.rl_home_book);
                this.colgbook_rl = itemView.findViewById(R.id.rl_home_collegebook);
                this.compbook_rl = itemView.findViewById(R.id.rl_home_compbook);
                this.usedbook_rl = itemView.findViewById(R.id.rl_home_usedbook);
                this.stationary_rl = itemView.findViewById(R.id.rl_home_stationary);
                this.project_rl = itemView.findViewById(R.id.rl_home_project);
                this.toys_rl = itemView.findViewById(R.id.rl_home_toys);
                this.bag_rl = itemView.findViewById(R.id.rl_home_bags);
                this.bottle_rl = itemView.findViewById(R.id.rl_home_bottle);
            } else if (viewType == 2) {
                this.offer_viewPager = itemView.findViewById(R.id.vp_home_offer);
            } else if (viewType == 3) {
                this.recyclerView = itemView.findViewById(R.id.rv_trending_recycler);
                this.viewall_tv = itemView.findViewById(R.id.tv_adptrend_viewall);
            } else if (viewType == 4) {
                this.recyclerView = itemView.findViewById(R.id.rv_adphome_offerproduct);
            }
        }
    }
}
