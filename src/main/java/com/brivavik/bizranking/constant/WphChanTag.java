package com.brivavik.bizranking.constant;

public interface WphChanTag {

    /**
     * Each tag is a 32-character lowercase hexadecimal string. The names carry nothing of the
     * values, so finding a tag means matching the whole string. The A to G tags and the La to Lz
     * tags are separate groups, and a replacement should keep the same 32-character form.
     */
    String chanTagA = "39887118c96fe0a03dba118dcfb553d4";
    String chanTagB = "7b39f7f31d28fa408113d17998064a2c";

    String chanTagC = "bb27542ae7292045099befae4b7d9959";
    String chanTagD = "87720753e4872030ec812c4ad4e14aad";

    String chanTagE = "ddac609005d869e92010f3a100777446";

    String chanTagF = "672d527e2fa013e1d5a7744adb955755";
    String chanTagG = "128d418588e60cdd6c82dbd424373021";

    String chanTagLa = "1559699e2a7ec735237b84aae2e6d13b";

    String chanTagLb = "d5962bc274cc6c18ec9e8a4266a24f96";

    String chanTagLc = "8b7380e9912a05c3a4ea881f7868df79";

    String chanTagLd = "f4a05c6ab7c6e5853fade11bbeac930f";

    String chanTagLe = "54e7e5d5cfc992430f62403130ff31d7";

    String chanTagLf = "66bb4321cdddc5121a0bee0153cd5bf9";

    String chanTagLg = "4883a9dfc60017136d1f2c88e371e60b";

    String chanTagLh = "b43a59c597fbcbb6b84e1a1a8944dfb1";

    String chanTagLi = "983a523fc411e562307af247f465c82a";
    String chanTagLj = "24178a949ecc4ea2776ffa5b5fcab292";
    String chanTagLk = "7cd6f3b7d01c44bc204518faed2d3fbb";
    String chanTagLl = "8d588cab909104e98e4549f5c6def733";

    String chanTagLm = "7a458a4e9ae56daa4381df7fc651293a";
    String chanTagLn = "0b0639880ee67199eedd8972c9da4403";

    String chanTagLo = "fe61e8cf816ad4f29892dc727c1ac8da";
    String chanTagLp = "af68116e821237088b41a2dd1e80bf7d";
    String chanTagLq = "b86558c78ccca3b20b946b3807a6c313";
    String chanTagLr = "1ab372ffe98a66907b7b0da1b9ed7b41";

    String chanTagLs = "28f248878c44ecea8e3ac8deb8506a0b";

    String chanTagLt = "a3475c62c0890443352a586960e0b10d";
    String chanTagLu = "089a395a90d32e78628b30cf498d559a";

    String chanTagLv = "a4820496e2cae6650b3a606b6eaf52ae";

    String chanTagLw = "3f7a4d79e9ddfa93345d965224b9bbca";
    String chanTagLx = "3e7d1e709d607094aad570b29153c9e8";
    String chanTagLy = "e9ff2426843178c791eebe98bef9f7aa";
    String chanTagLz = "150861030e0272f8bd8c99db8459a23d";


}
