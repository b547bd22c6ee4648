/*
 * Binds a paged share-record response and adapts each record to both ShareItem and PanshareItem.
 * The outer object holds an error code and one RecordsBean page, which carries a cursor, a
 * has-more flag and its records. Each record derives file-level values (id, category, size, name,
 * thumbnail URLs) from its nested FilelistBean. A record counts as a single file only when total
 * is 1 and entry 0 is not a folder. No field has a setter, so values arrive only through
 * reflective binding.
 */
package com.dorridex.reader.model.bean.mbox;

import com.dorridex.reader.model.bean.folder.FolderBean;
import com.dorridex.reader.module.mbox.share.ShareItem;
import com.dorridex.reader.module.panshare.PanshareItem;

import java.util.List;

public class UserShareBean {

	private int errno;
	private RecordsBean records;

	public int getErrno() {
		return errno;
	}

	public RecordsBean getRecords() {
		return records;
	}

	public static class RecordsBean {

		private int has_more;
		private String cursor;
		private List<ListBean> list;


		public String getCursor() {
			return cursor;
		}

		public List<ListBean> getList() {
			return list;
		}

		/**
		 * Only the exact value 1 means more pages follow. A value of 0 or 2, or a missing field
		 * that keeps its default 0, all give false.
		 */
		public boolean hasMore() {
			return 1 == has_more;
		}

		public static class ListBean implements ShareItem, PanshareItem {

			private String from_uk;
			private String from_uname;
			private String to_uname;
			private String msg;
			private String status;
			private String to_uk;
			private FilelistBean filelist;
			private String msg_id;
			private int msg_type;
			private String is_share;
			private long mtime;

			@Override
			public String getFsid() {
				// A fsid exists only for a single-entry list; with zero or several entries no
				// single id applies, so null is returned, as it is for a null inner list.
				if (null != filelist && null != filelist.getList() && 1 == filelist.getList().size()) {
					return filelist.getList().get(0).getFs_id() + "";
				} else {
					return null;
				}
			}

			@Override
			public int getCategory() {
				// isFile has already confirmed that filelist is non-null and that total is 1, so
				// entry 0 is read without checking the list size.
				if (isFile()) {
					return filelist.getList().get(0).getCategory();
				}
				return 0;
			}

			@Override
			public String getUk() {
				return to_uk;
			}

			@Override
			public boolean isdir() {
				// Anything that is not a single file counts as a directory. A missing filelist, a
				// total of 3, or a single folder entry all return true.
				return !isFile();
			}

			@Override
			public long getServer_mtime() {
				// Integer division truncates, so an mtime of 1699999 gives 1699.
				return getMtime() / 1000;
			}

			@Override
			public String getMsgid() {
				return msg_id;
			}

			@Override
			public String getServer_filename() {
				if (null != getFilelist() && null != getFilelist().getList() && !getFilelist().getList().isEmpty()) {
					String name = getFilelist().getList().get(0).getServer_filename();
					// The suffix depends on total, not on list size. Total 3 with only one listed
					// entry still yields the first name plus the fixed several-files suffix, and
					// total 0 does the same.
					if (1 != getFilelist().getTotal()) {
						return name + "等多个文件";
					}
					return name;
				}
				return null;
			}

			@Override
			public long getSize() {
				if (isFile()) {
					return filelist.getList().get(0).getSize();
				}
				return 0;
			}

			@Override
			public String getPhotoUrl() {
				// Thumbnails come only from single-file records. This method reads url3, while
				// getIconUrl reads url2 from the same thumbs.
				if (isFile()) {
					FolderBean.FileBean fileBean = filelist.getList().get(0);
					if (null != fileBean.getThumbs()) {
						return fileBean.getThumbs().getUrl3();
					}
				}
				return null;
			}

			@Override
			public String getIconUrl() {
				if (isFile()) {
					FolderBean.FileBean fileBean = filelist.getList().get(0);
					if (null != fileBean.getThumbs()) {
						return fileBean.getThumbs().getUrl2();
					}
				}
				return null;
			}


			public String getFrom_uk() {
				return from_uk;
			}

			public String getFrom_uname() {
				return from_uname;
			}

			public String getTo_uname() {
				return to_uname;
			}

			public String getMsg() {
				return msg;
			}

			public String getStatus() {
				return status;
			}

			public String getTo_uk() {
				return to_uk;
			}

			public FilelistBean getFilelist() {
				return filelist;
			}

			public String getMsg_id() {
				return msg_id;
			}

			public int getMsg_type() {
				return msg_type;
			}

			public String getIs_share() {
				return is_share;
			}

			public long getMtime() {
				return mtime;
			}

			public boolean isFile() {
				// Entry 0 is read whenever total is 1, so in that case the list must be non-null
				// and non-empty.
				if (null != getFilelist() && 1 == getFilelist().getTotal()) {
					return !getFilelist().getList().get(0).isdir();
				}
				return false;
			}

			/**
			 * total and list are bound independently. The record's methods use total to pick a
			 * case and the list to read values.
			 */
			public static class FilelistBean {

				private int total;
				private List<FolderBean.FileBean> list;

				public int getTotal() {
					return total;
				}

				public List<FolderBean.FileBean> getList() {
					return list;
				}
			}
		}
	}
}
