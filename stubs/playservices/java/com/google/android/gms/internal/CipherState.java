/*
 * Stand-in for Google Play services, which can't be had here (no registry serves it).
 * Only what the app's code uses is present.
 */
package com.google.android.gms.internal;

/** The state words that a BlockTransform reads and rewrites in place. */
final class CipherState {
    int word0, word1, word2, word3, word4, word5, word6, word7, word8, word9, word10, word11,
        word12, word13, word14, word15, word16, word17, word18, word19, word20, word22, word23,
        word25, word26, word27, word28, word29, word30, word31, word32, word33, word34, word35,
        word36, word37, word38, word39, word40, word41, word43, word45, word46, word47, word48,
        word49, word50, word51, word52, word53, word54, word55, word56, word57, word58, word59,
        word60, word61, word62, word63, word64, word65, word66, word67, word68, word69, word70,
        word71, word72, word73, word74, word75, word76, word77, word78, word79, word80, word81,
        word82, word85, word86, word87, word88, word89, word91, word92, word93, word94, word95,
        word96, word97, word98, word99, word100, word101, word102, word103, word104, word105,
        word106, word107, word108, word110, word111, word112, word113, word114, word115, word116,
        word118, word119, word120, word121, word122, word123, word124, word125, word126, word127,
        word128, word129, word130, word131, word132, word133, word134, word135, word136, word137,
        word138, word139, word140, word141, word142, word143, word144, word145, word146, word147,
        word149, word150, word151, word152, word153, word154, word155, word157, word158, word159,
        word160, word161, word162, word163, word164;
}
