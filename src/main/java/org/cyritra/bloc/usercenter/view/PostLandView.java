package org.cyritra.bloc.usercenter.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import org.cyritra.bloc.R;
import org.cyritra.bloc.interfaces.CallBack;
import org.cyritra.bloc.interfaces.PostCallback;
import org.cyritra.bloc.record.UploadRecord;
import org.cyritra.bloc.usercenter.adapter.AddPhotoListener;
import org.cyritra.bloc.usercenter.adapter.PhotoAdapter;
import org.cyritra.bloc.usercenter.browserwindow.Logger;
import org.cyritra.bloc.usercenter.entry.BbsPostResult;
import org.cyritra.bloc.utils.CommonUtils;
import org.cyritra.bloc.utils.QiniuUtils;
import org.cyritra.bloc.utils.RecordUploader;
import org.cyritra.bloc.utils.ResUtils;
import org.cyritra.bloc.utils.StringUtils;
import org.cyritra.photo.bean.PhotoItem;

/**
 * The post page: a title, a text, up to six photos and the attached video, if any. Send checks the
 * role's auth, uploads the photos and the video, if any, and posts; the result closes the page or
 * shows why it failed.
 */
public class PostLandView extends FrameLayout implements PostBaseView, View.OnClickListener {

  /** The request code of the photo picker, whose answer comes through onActivityResult. */
  public static final int REQUEST_PICK_PHOTO = 1601;
  /** The extra of PostActivity's intent with the paths of photos to add to the post. */
  public static final String EXTRA_PHOTOS = "photos";
  /** The extras with the file of the attached video and its name. */
  public static final String EXTRA_VIDEO = "video";
  public static final String EXTRA_VIDEO_NAME = "videoName";

  final Context context;
  String title;
  String content;

  private final PostCallback callback;
  private final boolean allowPhoto;
  private final boolean allowVideo;
  String video;
  String videoName;
  private final ArrayList<PhotoItem> photos = new ArrayList<PhotoItem>();
  private final PhotoAdapter adapter;
  private final EditText titleEdit;
  private final EditText contentEdit;
  private final View addPhotoView;

  public PostLandView(Activity activity, boolean allowPhoto, boolean allowVideo, PostCallback callback) {
    this(activity, allowPhoto, allowVideo, callback, 6);
  }

  PostLandView(Activity activity, boolean allowPhoto, boolean allowVideo, PostCallback callback, int columns) {
    super(activity);
    this.context = activity;
    this.allowPhoto = allowPhoto;
    this.allowVideo = allowVideo;
    this.callback = callback;
    LayoutInflater.from(activity).inflate(ResUtils.id(activity, R.layout.bloc_post_view), this);
    titleEdit = (EditText) findViewById(ResUtils.id(activity, R.id.post_title));
    contentEdit = (EditText) findViewById(ResUtils.id(activity, R.id.post_content));
    addPhotoView = findViewById(ResUtils.id(activity, R.id.post_add_photo));
    findViewById(ResUtils.id(activity, R.id.post_close)).setOnClickListener(this);
    findViewById(ResUtils.id(activity, R.id.post_send)).setOnClickListener(this);

    adapter = new PhotoAdapter(ResUtils.id(activity, R.layout.bloc_post_image_item));
    // The adapter shows no add slot without photos, so the page's own add button stands in.
    adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
      @Override public void onChanged() {
        addPhotoView.setVisibility(PostLandView.this.allowPhoto && photos.isEmpty() ? VISIBLE : GONE);
      }
    });
    RecyclerView photoList = (RecyclerView) findViewById(ResUtils.id(activity, R.id.post_photo_list));
    photoList.setLayoutManager(new GridLayoutManager(activity, columns));
    photoList.setAdapter(adapter);
    addPhotoView.setOnClickListener(new AddPhotoListener(adapter));
    adapter.setImages(photos);
    onNewIntent(activity.getIntent());
  }

  @Override public void onClick(View v) {
    if (v.getId() == ResUtils.id(context, R.id.post_close)) {
      callback.onClose(false);
    } else {
      title = titleEdit.getText().toString().trim();
      content = contentEdit.getText().toString().trim();
      CommonUtils.requestToken(context, new AuthTokenCallback(this));
    }
  }

  /** The role may post: uploads the photos and the video, if any, then posts. */
  void upload() {
    ArrayList<String> paths = new ArrayList<String>();
    for (PhotoItem photo : photos) {
      paths.add(photo.path);
    }
    if (video != null) {
      QiniuUtils.uploadPhotos(context, paths, new CallBack<ArrayList<String>>() {
        @Override public void onCall(ArrayList<String> pictures) {
          if (pictures == null) {
            handlePostResult(PostLandView.this, null);
          } else {
            uploadVideo(pictures.toArray(new String[0]));
          }
        }
      });
    } else if (photos.isEmpty()) {
      CommonUtils.requestToken(context, new TokenPostCallback(this, null));
    } else {
      QiniuUtils.uploadPhotos(context, paths, new PictureListCallback(this, null));
    }
  }

  /**
   * Uploads the video; the post then carries its address and the uploaded pictures, and its answer
   * goes to BbsPostCallback. A failed upload shows why, and the page stays.
   */
  void uploadVideo(final String[] pictures) {
    final PostLandHost host = new PostLandHost();
    host.view = this;
    RecordUploader.getInstance(context).upload(new UploadRecord(video), new CallBack<UploadRecord>() {
      @Override public void onCall(final UploadRecord record) {
        if (record.error != null) {
          Toast.makeText(context, record.error, Toast.LENGTH_SHORT).show();
          return;
        }
        CommonUtils.requestToken(context, new CallBack<String>() {
          @Override public void onCall(String token) {
            QiniuUtils.postBbs(context, token, title, content, null, record.url, videoName, pictures,
                new BbsPostCallback(host));
          }
        });
      }
    });
  }

  /** A taken post closes the page; otherwise the page stays and shows the server's reason. */
  public static void handlePostResult(PostLandView view, BbsPostResult result) {
    if (view == null) {
      return;
    }
    if (result != null && result.isSuccess()) {
      Toast.makeText(view.context, ResUtils.id(view.context, R.string.bloc_post_success), Toast.LENGTH_SHORT).show();
      view.callback.onClose(true);
    } else {
      String reason = result == null ? null : result.getMsg();
      Toast.makeText(view.context, StringUtils.isEmpty(reason)
          ? view.context.getString(ResUtils.id(view.context, R.string.bloc_post_fail)) : reason, Toast.LENGTH_SHORT).show();
    }
  }

  void addPhoto(String path) {
    if (allowPhoto && !StringUtils.isEmpty(path) && photos.size() < 6) {
      PhotoItem photo = new PhotoItem();
      photo.path = path;
      photos.add(photo);
      adapter.setImages(photos);
    }
  }

  @Override public void onActivityResult(int requestCode, int resultCode, Intent intent) {
    if (requestCode == REQUEST_PICK_PHOTO && resultCode == Activity.RESULT_OK
        && intent != null && intent.getData() != null) {
      addPhoto(photoPath(intent.getData()));
    }
  }

  /** The picked photo's file; a photo that is no file is copied into the cache first. */
  private String photoPath(Uri uri) {
    if ("file".equals(uri.getScheme())) {
      return uri.getPath();
    }
    File file = new File(context.getCacheDir(), "post_" + System.currentTimeMillis() + ".jpg");
    try {
      InputStream in = context.getContentResolver().openInputStream(uri);
      OutputStream out = new FileOutputStream(file);
      byte[] buffer = new byte[8192];
      for (int n; (n = in.read(buffer)) != -1; ) {
        out.write(buffer, 0, n);
      }
      out.close();
      in.close();
      return file.getPath();
    } catch (IOException | RuntimeException e) {
      Logger.error("bloc", "photo " + uri + ": " + e);
      return null;
    }
  }

  @Override public void onNewIntent(Intent intent) {
    String[] paths = intent == null ? null : intent.getStringArrayExtra(EXTRA_PHOTOS);
    for (int i = 0; paths != null && i < paths.length; i++) {
      addPhoto(paths[i]);
    }
    if (allowVideo && intent.getStringExtra(EXTRA_VIDEO) != null) {
      video = intent.getStringExtra(EXTRA_VIDEO);
      videoName = intent.getStringExtra(EXTRA_VIDEO_NAME);
    }
  }

  @Override public void onDestroy() {
  }
}
