/*
 * RecyclerView adapter that shows saved images from a list of file paths as square thumbnails with
 * their file names, with delete, share and set-as buttons on each row. Row taps go to the
 * ItemClickListener. Deletion is confirmed through DeleteClickListener and ConfirmDeleteListener,
 * which read this adapter's context, paths and deleteCallback directly and call
 * deleteFromMediaStore. The constructor stores the caller's list itself, so removing rows here
 * also changes the caller's list.
 */
package com.briledor.hoardingphotoframeeditor;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import styleables.ImagePathHolder;
import styleables.ItemClickListener;

public class ImageListAdapter extends RecyclerView.Adapter<ImageListAdapter.ImageViewHolder> {

	Context context; 
	/**
	 * Raw list whose elements are cast to String file paths wherever they are read. A non-String
	 * element would throw ClassCastException on bind.
	 */
	ArrayList paths;
	ItemClickListener listener;
	OnImageDeletedListener deleteCallback;


	public ImageListAdapter(Context context, ArrayList paths,OnImageDeletedListener deleteCallback,ItemClickListener listener) {
		this.context=context;
		this.paths=paths;
		this.listener=listener;
		this.deleteCallback=deleteCallback;


	}


	@Override
	public ImageViewHolder onCreateViewHolder(ViewGroup parent, int type) {
		final View itemView= LayoutInflater.from(parent.getContext()).inflate(R.layout.cretion_adapter, parent, false);
		final ImageViewHolder holder = new ImageViewHolder(itemView);
		// The listener is set once per holder, so it asks for the adapter position at click time
		// instead of capturing the bound one. That position can be RecyclerView.NO_POSITION (-1)
		// while a removal is pending.
		itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onItemClick(itemView,holder.getAdapterPosition());
			}
		});
		return holder;
	}

	@Override
	public void onBindViewHolder(ImageViewHolder holder, int position) {

		bindItem(holder,position);
	}

	@Override
	public int getItemCount() {
		return paths.size();
	}


	public static class ImageViewHolder extends RecyclerView.ViewHolder {

		TextView nameView;
		ImageView imageView,deleteButton;
		private final ImageView shareButton,wallpaperButton;
		public ImageViewHolder (View view){
			super(view);
			imageView =(ImageView)view.findViewById(R.id.c_myImage);
			deleteButton =(ImageView)view.findViewById(R.id.c_delete);
			shareButton =(ImageView)view.findViewById(R.id.c_share);
			wallpaperButton =(ImageView)view.findViewById(R.id.c_wallpaper);
			nameView = (TextView)view.findViewById(R.id.c_textview);
		}
	}

	public interface OnImageDeletedListener {
		void onImageDeleted();
	}
	/**
	 * Removes the MediaStore Files entry whose DATA column equals the file's path. It tries the
	 * canonical path first and, if no row matched, tries the absolute path when that differs, as
	 * it does for a path that runs through a symbolic link.
	 */
	public void deleteFromMediaStore(ContentResolver contentResolver, File file) {
		String canonicalPath;
		try {
			canonicalPath = file.getCanonicalPath();
		} catch (IOException e) {
			// If resolving the canonical path fails, both tries would use the absolute path, so
			// the retry is skipped.
			canonicalPath = file.getAbsolutePath();
		}
		final Uri uri = MediaStore.Files.getContentUri("external");
		final int result = contentResolver.delete(uri,
			MediaStore.Files.FileColumns.DATA + "=?", new String[] {
				canonicalPath
			});
		if (result == 0) {
			final String absolutePath = file.getAbsolutePath();
			if (!absolutePath.equals(canonicalPath)) {
				contentResolver.delete(uri,
					MediaStore.Files.FileColumns.DATA + "=?", new String[] {
						absolutePath
					});
			}
		}
	}

	public void bindItem(final ImageViewHolder holder,final int position) {
		// Thumbnails are square at half the screen width; for example, a screen 1080 px wide gives
		// 540 x 540.
		int imgSize= ImagePathHolder.getScreenWidth(context)/2;
		
		holder.imageView.getLayoutParams().width=imgSize;
		
		holder.imageView.getLayoutParams().height=imgSize;


		String fname = new File((String) paths.get(position)).getName();

		holder.nameView.setText(fname);
		Glide.with(context).load(new File((String) paths.get(position))).into(holder.imageView);
		// A new listener on each bind keeps the captured position in step with the row after the
		// list changes.
		holder.deleteButton.setOnClickListener(new DeleteClickListener(this,position));
		holder.shareButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Starting the share fails when no app handles ACTION_SEND for this type, and the
				// catch turns that failure into a toast.
				Intent share = new Intent(Intent.ACTION_SEND);
				share.setType("image/jpeg");
				share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile( new File((String) paths.get(position))) );
				try {
					context.startActivity(share);
				}catch (Exception e){
					Toast.makeText(context, "No app can share this image", Toast.LENGTH_SHORT).show();


				}
			}
		});
		holder.wallpaperButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
				Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);


				intent.setDataAndType(Uri.fromFile( new File((String) paths.get(position))), "image/jpg");
				intent.putExtra("mimeType", "image/jpg");
				context.startActivity(Intent.createChooser(intent, "Set As"));
				}catch (Exception e){
					Toast.makeText(context, "Twitter doesn't installed", Toast.LENGTH_LONG).show();
				}
			}
		});

	}

}
