package org.cyritra.bloc.usercenter.view;

/**
 * Holds a post page for BbsPostCallback, which reports a post's result to it.
 */
class PostLandHost {

  PostLandView view;
}
