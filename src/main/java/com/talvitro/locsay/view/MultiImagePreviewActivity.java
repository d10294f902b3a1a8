/*
 * Full-screen pager preview of the image strings passed as "images", opening at "position". When
 * "change_selected" is true, a checkbox per page marks images. Leaving by back or by tapping a
 * page returns the list without the images whose positions are in selectedPositions.
 * updateSelectIndex refreshes the "n/total" counter and rebinds the checkbox whenever a page is
 * selected. Page views are TouchImageView instances cached by position in pageViews.
 */
package com.talvitro.locsay.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.talvitro.locsay.R;
import com.talvitro.locsay.widget.Scheme;

import java.util.ArrayList;
import java.util.List;

public class MultiImagePreviewActivity extends AppCompatActivity
{
   private ViewPager viewPager;
   private CheckBox checkBox;
   private TextView indexCountView;
   private ArrayList<String> imageUrls;
   private int currentPosition;
   private boolean selectable;
   private List<Integer> selectedPositions = new ArrayList<>();
   SparseArray<View> pageViews = new SparseArray<>();

   @Override
   protected void onCreate(Bundle savedInstanceState)
   {
      super.onCreate(savedInstanceState);
      // FLAG_SECURE keeps the window out of screenshots and out of the recent-apps thumbnail.
      getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);

      if(getIntent() != null)
      {
         // The cast is unchecked, so the extra must really be an ArrayList of strings.
         imageUrls = (ArrayList<String>)getIntent().getSerializableExtra("images");
         currentPosition = getIntent().getIntExtra("position", 0);
         selectable = getIntent().getBooleanExtra("change_selected", false);
      }
      // A missing list becomes empty, giving the pager zero pages and a blank counter.
      if(imageUrls == null)
      {
         imageUrls = new ArrayList<>();
      }
      getSupportActionBar().hide();
      setContentView(R.layout.activity_images_preview);
      initViews();
   }

   @Override
   public void onBackPressed()
   {
      returnResult();
   }

   private void returnResult()
   {
      // When not selectable, no result is set, so the caller receives RESULT_CANCELED with no
      // data.
      if(selectable)
      {
         Intent intent = new Intent();
         ArrayList<String> selectedImages;
         if(selectedPositions.size() == 0)
         {
            // With nothing marked, the received list itself is returned unchanged.
            selectedImages = imageUrls;
         }
         else
         {
            selectedImages = new ArrayList<>();
            // Example: four images with selectedPositions [1, 3] return images 0 and 2.
            for(int i = 0; i < imageUrls.size(); i++)
            {
               if(!isImageSelected(i))
               {
                  selectedImages.add(imageUrls.get(i));
               }
            }
         }
         intent.putExtra("images", selectedImages);
         setResult(RESULT_OK, intent);
      }
      finish();
   }

   private void initViews()
   {
      viewPager = findViewById(R.id.view_pager);
      indexCountView = findViewById(R.id.index_count_tv);
      checkBox = findViewById(R.id.check_box);

      viewPager.setPageMargin(10);
      viewPager.setAdapter(new PreviewPagerAdapter());
      // The page-change listener is attached only below, so the first page's counter and checkbox
      // are set here.
      updateSelectIndex(currentPosition);
      // A start position past the end is not applied: with 3 images and position 5 the pager shows
      // the first page while the counter stays blank.
      if(currentPosition < imageUrls.size())
      {
         viewPager.setCurrentItem(currentPosition);
      }
      viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
      {
         @Override
         public void onPageScrolled(int i, float v, int i1)
         {
         }

         @Override
         public void onPageSelected(int i)
         {
            updateSelectIndex(i);
         }

         @Override
         public void onPageScrollStateChanged(int i)
         {
         }
      });
   }

   public void updateSelectIndex(final int position)
   {
      if(position >= imageUrls.size())
      {
         indexCountView.setText(null);
      }
      else
      {
         // Example: position 0 of 3 images shows "1/3".
         indexCountView.setText((position + 1) + "/" + imageUrls.size());
      }
      if(!selectable)
      {
         checkBox.setVisibility(View.GONE);
         return;
      }
      // The old listener is detached first, so setting the new page's state does not fire the
      // previous page's listener and change selectedPositions.
      checkBox.setOnCheckedChangeListener(null);

      // A checked box means the position is not in selectedPositions, which means that image stays
      // in the returned list.
      if(isImageSelected(position))
      {
         checkBox.setChecked(false);
      }
      else
      {
         checkBox.setChecked(true);
      }

      // The listener captures this page's position, so each toggle changes only the current page's
      // entry.
      checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
      {
         @Override
         public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
         {
            if(isChecked)
            {
               deselectImage(position);
            }
            else
            {
               selectImage(position);
            }
         }
      });
   }

   void selectImage(int position)
   {
      // The check prevents duplicates, so a position appears at most once.
      if(!isImageSelected(position))
      {
         selectedPositions.add(position);
      }
   }

   void deselectImage(int position)
   {
      if(isImageSelected(position))
      {
         // Boxing to Integer calls remove(Object) by value; remove(int) would treat the position
         // as a list index.
         selectedPositions.remove((Integer)position);
      }
   }

   boolean isImageSelected(int position)
   {
      // Linear search over the marked positions; -1 means the position is unmarked.
      return selectedPositions.indexOf(position) != -1;
   }

   class PreviewPagerAdapter extends PagerAdapter
   {
      @Override
      public int getCount()
      {
         return imageUrls.size();
      }

      @Override
      public boolean isViewFromObject(View view, Object object)
      {
         return view == object;
      }

      @Override
      public Object instantiateItem(ViewGroup container, int position)
      {
         // A view is created once per position and reused when the pager instantiates that
         // position again.
         View v = pageViews.get(position);
         if(v == null)
         {
            v = new TouchImageView(MultiImagePreviewActivity.this);

            pageViews.put(position, v);
            v.setOnClickListener(new View.OnClickListener()
            {
               @Override
               public void onClick(View view)
               {
                  // Tapping a page leaves the preview the same way back does, returning the result
                  // first.
                  returnResult();
               }
            });
         }
         String imageUrl = imageUrls.get(position);
         Scheme scheme = Scheme.ofUri(imageUrl);
         switch(scheme)
         {
            case FILE:
               if(TextUtils.isEmpty(imageUrl))
               {
               }
               else
               {
               }
               break;
            case UNKNOWN:
               if(TextUtils.isEmpty(imageUrl))
               {
               }
               break;
            default:
               break;
         }
         // The view is added on every instantiation, and isViewFromObject matches the returned
         // view by identity.
         container.addView(v);
         return v;
      }

      @Override
      public void destroyItem(ViewGroup container, int position, Object object)
      {
         View view = pageViews.get(position);
         if(view == null)
         {
            super.destroyItem(container, position, object);
         }
         else
         {
            // Only the container's reference is removed; the cached view stays in pageViews for
            // reuse.
            container.removeView(view);
         }
      }
   }
}
