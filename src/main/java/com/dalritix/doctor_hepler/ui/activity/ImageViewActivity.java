/*
 * Shows a list of image URLs as full-screen swipeable pages, starting at a given page. start()
 * packs the list under "data" and the page index under PAGE. initView finds the pager and hides
 * the toolbar. initData reads those extras and builds an adapter that inflates one image view per
 * page. Because initData uses the pager that initView sets, initView must run first.
 */
package com.dalritix.doctor_hepler.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.yikangzs.ykyunyi.R;
import com.dalritix.doctor_hepler.base.BaseToolbarActivity;
import com.dalritix.doctor_hepler.common.ImageLoader;

import java.util.ArrayList;

/**
 * 图片预览
 */
public class ImageViewActivity extends BaseToolbarActivity {

    private static final String PAGE = "PAGE";  //当前位于第几个item
    private ViewPager mViewpager;
    private PagerAdapter adapter;
    private ArrayList<String> arrayList;

    public static void start(Context context, ArrayList<String> list, int page){
        Intent intent = new Intent(context, ImageViewActivity.class);
        intent.putStringArrayListExtra("data", list);
        intent.putExtra(PAGE, page);
        context.startActivity(intent);

    }

    @Override
    protected int getLayoutId(){
        return com.dalritix.doctor_hepler.R.layout.activity_imageview_viewpager;
    }

    @Override
    protected void initView() {
        hideEmptyView();
        mViewpager = (ViewPager) findViewById(R.id.viewpager);
        mTopBar.setVisibility(View.GONE);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        // A missing page extra defaults to 0, the first image.
        int page = intent.getIntExtra(PAGE, 0 );
        arrayList = intent.getStringArrayListExtra("data");

        adapter = new PagerAdapter() {
            @Override
            public int getCount() {
                // A missing list gives zero pages rather than failing, and instantiateItem is then
                // never called.
                return null == arrayList ? 0 : arrayList.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Identity comparison works because instantiateItem returns the inflated view
                // itself as the page key.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // The layout's root must be an ImageView, since the inflated view is cast
                // directly; it is inflated without a parent and attached to the container below.
                View view = LayoutInflater.from(ImageViewActivity.this).inflate(com.dalritix.doctor_hepler.R.layout.viewpager_image, null);
                ImageView imageView = ((ImageView) view);
                ImageLoader.load(imageView, arrayList.get(position));

                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removes the page view that instantiateItem returned for this position.
                if (object instanceof View) {
                    container.removeView((View) object);
                }
            }
        };
        mViewpager.setAdapter(adapter);
        // Keeps up to four pages on each side of the current one, so the five images the feedback
        // screen allows stay loaded while swiping.
        mViewpager.setOffscreenPageLimit(4);
        mViewpager.setCurrentItem(page);
    }
}
